#!/usr/bin/env python3
"""Dev-time helper (CI does not run it): resolve Android/Kotlin dependencies the way
Gradle does for an Android app's runtime class path, and print a flat, pinned list
of <dependency> elements (each with <exclusions>*</exclusions>) for a Maven pom.

  python3 lock-deps.py g:a:v [g:a:v ...] > deps.xml     (needs only `mvn` on PATH)

- Reads Gradle module metadata (.module) when published: picks the androidJvm
  variant, else jvm, else plain java-runtime; follows "available-at" redirects
  (Kotlin-multiplatform roots such as koin-compose -> koin-compose-android,
  org.jetbrains.compose.* -> androidx.compose.*), honours dependencyConstraints.
- Falls back to the POM (compile+runtime scopes) when there is no .module.
- Highest requested version wins; a requested version that the registry does not
  serve is bumped to the next served one (reported on stderr).
- All downloads go through `mvn` (dependency:resolve / dependency:get).
"""
import json, os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
from collections import defaultdict

REPO = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"
EXCL = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"

def log(*a):
    print("#", *a, file=sys.stderr)

def vkey(v):
    out = []
    for p in re.split(r"[.\-]", v):
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            q = p.lower(); base = re.sub(r"\d+$", "", q); num = re.findall(r"\d+$", q)
            out.append(({"alpha": -3, "beta": -2, "rc": -1}.get(base, -4), int(num[0]) if num else 0, q))
    return out + [(1, 0, "")]

def stable(v):
    return not re.search(r"(alpha|beta|rc|dev|eap|snapshot)", v, re.I)

def fpath(g, a, v, ext):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.{ext}")

def mvn_resolve(deps_xml):
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, "pom.xml"), "w").write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            '<groupId>x</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging>'
            f'<dependencies>{deps_xml}</dependencies></project>')
        subprocess.run(["mvn", "-q", "-B", "dependency:resolve"], cwd=d,
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

absent = set()
def ensure(g, a, v, ext):
    p = fpath(g, a, v, ext)
    if os.path.exists(p) or (g, a, v, ext) in absent:
        return os.path.exists(p)
    subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:{ext}", "-Dtransitive=false"],
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if not os.path.exists(p):
        absent.add((g, a, v, ext))
    return os.path.exists(p)

served_cache = {}
def served(g, a):
    if (g, a) not in served_cache:
        f = os.path.join(REPO, g.replace(".", "/"), a, "maven-metadata-central.xml")
        if not os.path.exists(f):
            mvn_resolve(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>[0,)</version><type>pom</type>{EXCL}</dependency>")
        served_cache[(g, a)] = re.findall(r"<version>([^<]+)</version>", open(f).read()) if os.path.exists(f) else []
    return served_cache[(g, a)]

# ---------------- POM ----------------
pom_cache = {}
def load_pom(g, a, v):
    key = (g, a, v)
    if key in pom_cache:
        return pom_cache[key]
    if not ensure(g, a, v, "pom"):
        raise SystemExit(f"POM not served: {g}:{a}:{v}")
    root = ET.parse(fpath(g, a, v, "pom")).getroot()
    t = lambda el, n, d=None: (el.find(NS + n).text or "").strip() if el.find(NS + n) is not None else d
    props, mgmt = {}, {}
    par = root.find(NS + "parent")
    if par is not None:
        pp = load_pom(t(par, "groupId"), t(par, "artifactId"), t(par, "version"))
        props.update(pp["props"]); mgmt.update(pp["mgmt"])
    props.update({"project.version": v, "project.groupId": g, "pom.version": v, "version": v})
    pe = root.find(NS + "properties")
    for c in (pe if pe is not None else []):
        props[c.tag.replace(NS, "")] = (c.text or "").strip()
    def sub(s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")
        return s
    dm = root.find(NS + "dependencyManagement")
    if dm is not None:
        for d in dm.iter(NS + "dependency"):
            dg, da, dv = sub(t(d, "groupId")), sub(t(d, "artifactId")), sub(t(d, "version", ""))
            if t(d, "scope") == "import":
                if not ensure(dg, da, dv.strip("[]"), "pom"):  # e.g. maps-compose imports an unserved BOM: its list is flat anyway
                    log("BOM not served, skipped:", dg, da, dv); continue
                for k, val in load_pom(dg, da, dv.strip("[]"))["mgmt"].items():
                    mgmt.setdefault(k, val)
            else:
                mgmt[(dg, da)] = dv
    deps = []
    de = root.find(NS + "dependencies")
    for d in (de.findall(NS + "dependency") if de is not None else []):
        if t(d, "scope", "compile") not in ("compile", "runtime") or t(d, "optional") == "true":
            continue
        dg, da = sub(t(d, "groupId")), sub(t(d, "artifactId"))
        dv = sub(t(d, "version", "") or mgmt.get((dg, da), ""))
        if dv and "${" not in dv:
            deps.append((dg, da, req(dv)))
    info = {"packaging": t(root, "packaging", "jar"), "props": props, "mgmt": mgmt, "deps": deps}
    pom_cache[key] = info
    return info

def req(v):
    m = re.match(r"^[\[(]([^,\])]+)[\])]?$", v) or re.match(r"^\[([^,\]]+),.*$", v)
    return m.group(1) if m else v

# ---------------- Gradle module metadata ----------------
def pick_variant(variants):
    def attr(vr, k):
        return vr.get("attributes", {}).get(k)
    libs = [vr for vr in variants if attr(vr, "org.gradle.category") in (None, "library")
            and attr(vr, "org.gradle.usage") in ("java-runtime", "java-api")]
    for plat in ("androidJvm", "jvm", None):
        for usage in ("java-runtime", "java-api"):
            c = [vr for vr in libs if attr(vr, "org.jetbrains.kotlin.platform.type") == plat and attr(vr, "org.gradle.usage") == usage]
            if c:
                return c[0]
    return None

node_cache = {}
def node(g, a, v):
    """-> dict(redirect=(g,a,v)|None, type='aar'|'jar'|None, deps=[(g,a,v)], constraints=[(g,a,v)])"""
    key = (g, a, v)
    if key in node_cache:
        return node_cache[key]
    res = None
    if ensure(g, a, v, "module"):
        md = json.load(open(fpath(g, a, v, "module")))
        vr = pick_variant(md.get("variants", []))
        if vr is not None:
            if "available-at" in vr:
                at = vr["available-at"]
                res = {"redirect": (at["group"], at["module"], at["version"]), "type": None, "deps": [], "constraints": []}
            else:
                def ver(d):
                    vv = d.get("version", {})
                    return vv.get("strictly") or vv.get("requires") or vv.get("prefers")
                deps = [(d["group"], d["module"], ver(d)) for d in vr.get("dependencies", [])
                        if ver(d) and (d.get("attributes", {}).get("org.gradle.category") not in ("platform", "enforced-platform"))]
                cons = [(d["group"], d["module"], ver(d)) for d in vr.get("dependencyConstraints", []) if ver(d)]
                files = [f["name"] for f in vr.get("files", [])]
                typ = "aar" if any(n.endswith(".aar") for n in files) else ("jar" if files else None)
                res = {"redirect": None, "type": typ, "deps": deps, "constraints": cons}
    if res is None:  # POM only
        p = load_pom(g, a, v)
        typ = {"aar": "aar", "pom": None}.get(p["packaging"], "jar")
        res = {"redirect": None, "type": typ, "deps": p["deps"], "constraints": []}
    node_cache[key] = res
    return res

def pick(g, a, reqs):
    best = max(reqs, key=vkey)
    vs = served(g, a)
    if not vs or best in vs:
        return best
    c = sorted([x for x in vs if vkey(x) >= vkey(best) and (stable(x) or not stable(best))], key=vkey)
    if not c:
        raise SystemExit(f"no served version of {g}:{a} >= {best}: served {vs}")
    log(f"bumped {g}:{a} {best} -> {c[0]} (not served)")
    return c[0]

def prefetch(mods_versions):
    """batch-download .module, .pom and maven-metadata for many modules in one mvn run"""
    need_meta = [(g, a) for (g, a), v in mods_versions if (g, a) not in served_cache and not os.path.exists(
        os.path.join(REPO, g.replace(".", "/"), a, "maven-metadata-central.xml"))]
    if need_meta:
        mvn_resolve("".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>[0,)</version><type>pom</type>{EXCL}</dependency>" for g, a in need_meta))
    todo = [(g, a, v) for (g, a), v in mods_versions if v and (g, a, v) not in node_cache]
    for ext in ("module", "pom"):
        miss = [(g, a, v) for g, a, v in todo if not os.path.exists(fpath(g, a, v, ext)) and (g, a, v, ext) not in absent]
        if miss:
            mvn_resolve("".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{ext}</type>{EXCL}</dependency>" for g, a, v in miss))
            for g, a, v in miss:
                if not os.path.exists(fpath(g, a, v, ext)):
                    absent.add((g, a, v, ext))

def main(roots):
    roots = [tuple(r.split(":")) for r in roots]
    requests = defaultdict(set)
    for g, a, v in roots:
        requests[(g, a)].add(v)
    constraints = defaultdict(set)
    for _ in range(50):
        sel = {}
        def version(m):
            if m not in sel:
                sel[m] = pick(*m, requests[m] | constraints.get(m, set()))
            return sel[m]
        new_req = defaultdict(set, {m: set(vs) for m, vs in requests.items()})
        new_con = defaultdict(set, {m: set(vs) for m, vs in constraints.items()})
        seen, level = set(), list(dict.fromkeys((g, a) for g, a, _ in roots))
        while level:
            level = [m for m in dict.fromkeys(level) if m not in seen]
            for m in level:  # versions from what is known so far (requests of this pass included)
                sel.pop(m, None); requests[m] |= new_req[m]
            prefetch([(m, None) for m in level if m not in served_cache])
            prefetch([(m, version(m)) for m in level])
            nxt = []
            for m in level:
                seen.add(m)
                n = node(*m, version(m))
                if n["redirect"]:
                    rg, ra, rv = n["redirect"]
                    new_req[(rg, ra)].add(rv); nxt.append((rg, ra))
                for dg, da, dv in n["deps"]:
                    new_req[(dg, da)].add(dv); nxt.append((dg, da))
                for dg, da, dv in n["constraints"]:
                    new_con[(dg, da)].add(dv)
            level = nxt
        if new_req == requests and new_con == constraints:
            break
        requests, constraints = new_req, new_con
    for m in sorted(seen):
        v = sel[m]
        n = node(*m, v)
        if n["redirect"] or not n["type"]:
            continue
        print(f"<dependency><groupId>{m[0]}</groupId><artifactId>{m[1]}</artifactId><version>{v}</version>"
              + ("<type>aar</type>" if n["type"] == "aar" else "") + EXCL + "</dependency>")

if __name__ == "__main__":
    main(sys.argv[1:])
