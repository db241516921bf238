// Stand-in for Cloud Firestore, which no registry serves. It records nothing and sends nothing:
// there is no database to read, so every document read completes with a document that does not
// exist and holds no fields.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

class FirebaseFirestore internal constructor() {
    fun collection(collectionPath: String) = CollectionReference()
}

class CollectionReference internal constructor() {
    fun document(documentPath: String) = DocumentReference(documentPath)
}

class DocumentReference internal constructor(val id: String) {
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(id))
}

class DocumentSnapshot internal constructor(val id: String) {
    fun exists(): Boolean = false

    fun getString(field: String): String? = null
}

fun Firebase.firestore(database: String): FirebaseFirestore = FirebaseFirestore()
