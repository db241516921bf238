/*
 * Turns an inflated root view and its layout resource id into the generated binding object for one
 * of twelve layouts, and answers the reverse lookups a data binding mapper is asked for.
 * getDataBinder maps the resource id through INTERNAL_LAYOUT_ID_LOOKUP to an internal number from
 * 1 to 12, checks the root view's tag against that layout's expected string, then constructs the
 * layout's BindingImpl. getLayoutId goes the other way, from tag string to resource id through
 * InnerLayoutIdLookup, and convertBrIdToString turns a BR id back into its variable name through
 * InnerBrLookup. The tables are static, filled once in static initialisers, and this class only
 * reads them afterward, so the layout tables, the constants and the switch must all list the same
 * layouts.
 */
package com.elterel.unitedrentals;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elterel.unitedrentals.databinding.AcceptOrCanacelDialogBindingImpl;
import com.elterel.unitedrentals.databinding.ActivitySignInHostBindingImpl;
import com.elterel.unitedrentals.databinding.FragmentConfirmProfileBindingImpl;
import com.elterel.unitedrentals.databinding.FragmentDisabledAccountBindingImpl;
import com.elterel.unitedrentals.databinding.FragmentEnterAccountInfoBindingImpl;
import com.elterel.unitedrentals.databinding.FragmentEnterCodeBindingImpl;
import com.elterel.unitedrentals.databinding.FragmentEnterEmailBindingImpl;
import com.elterel.unitedrentals.databinding.FragmentEnterPasswordBindingImpl;
import com.elterel.unitedrentals.databinding.FragmentEnterProfileInformationBindingImpl;
import com.elterel.unitedrentals.databinding.FragmentLinkAccountBindingImpl;
import com.elterel.unitedrentals.databinding.FragmentResetPasswordBindingImpl;
import com.elterel.unitedrentals.databinding.SignInAppBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout is known here by a small internal number, so the switch in getDataBinder can branch
 * on dense constants instead of on resource ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is left
   * free to mean that a resource id is not one of this module's layouts.
   */
  private static final int LAYOUT_ACCEPTORCANACELDIALOG = 1;

  private static final int LAYOUT_ACTIVITYSIGNINHOST = 2;

  private static final int LAYOUT_FRAGMENTCONFIRMPROFILE = 3;

  private static final int LAYOUT_FRAGMENTDISABLEDACCOUNT = 4;

  private static final int LAYOUT_FRAGMENTENTERACCOUNTINFO = 5;

  private static final int LAYOUT_FRAGMENTENTERCODE = 6;

  private static final int LAYOUT_FRAGMENTENTEREMAIL = 7;

  private static final int LAYOUT_FRAGMENTENTERPASSWORD = 8;

  private static final int LAYOUT_FRAGMENTENTERPROFILEINFORMATION = 9;

  private static final int LAYOUT_FRAGMENTLINKACCOUNT = 10;

  private static final int LAYOUT_FRAGMENTRESETPASSWORD = 11;

  /**
   * 12 is both the highest internal number and the count of layouts, which is also the capacity
   * given to both layout tables.
   */
  private static final int LAYOUT_SIGNINAPPBAR = 12;

  /**
   * Keys are R.layout resource ids and values the internal numbers above; a layout missing from
   * this table is never bound by getDataBinder, even if it has a case in the switch.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // One entry per layout; adding a layout also needs a constant, a switch case and an
    // InnerLayoutIdLookup entry, or it either cannot be bound or cannot be found by tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.accept_or_canacel_dialog, LAYOUT_ACCEPTORCANACELDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.activity_sign_in_host, LAYOUT_ACTIVITYSIGNINHOST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.fragment_confirm_profile, LAYOUT_FRAGMENTCONFIRMPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.fragment_disabled_account, LAYOUT_FRAGMENTDISABLEDACCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.fragment_enter_account_info, LAYOUT_FRAGMENTENTERACCOUNTINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.fragment_enter_code, LAYOUT_FRAGMENTENTERCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.fragment_enter_email, LAYOUT_FRAGMENTENTEREMAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.fragment_enter_password, LAYOUT_FRAGMENTENTERPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.fragment_enter_profile_information, LAYOUT_FRAGMENTENTERPROFILEINFORMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.fragment_link_account, LAYOUT_FRAGMENTLINKACCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.fragment_reset_password, LAYOUT_FRAGMENTRESETPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.elterel.unitedrentals.R.layout.sign_in_app_bar, LAYOUT_SIGNINAPPBAR);
  }

  /**
   * Returns null when the layout id is not registered here, throws when the id is known but the
   * root view's tag is missing or names another layout, and otherwise returns a new binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For R.layout.fragment_enter_code this yields 6 and leads to the FragmentEnterCodeBindingImpl
    // case; for an unregistered id it yields 0, the branch is skipped and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views from other layouts are
      // never required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own layout's tag string; for example, a view tagged
      // layout/fragment_enter_email_0 passed with the enter-code id gets IllegalArgumentException
      // instead of a binding of the wrong type.
      switch(localizedLayoutId) {
        case  LAYOUT_ACCEPTORCANACELDIALOG: {
          if ("layout/accept_or_canacel_dialog_0".equals(tag)) {
            return new AcceptOrCanacelDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for accept_or_canacel_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNINHOST: {
          if ("layout/activity_sign_in_host_0".equals(tag)) {
            return new ActivitySignInHostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_in_host is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIRMPROFILE: {
          if ("layout/fragment_confirm_profile_0".equals(tag)) {
            return new FragmentConfirmProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_confirm_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDISABLEDACCOUNT: {
          if ("layout/fragment_disabled_account_0".equals(tag)) {
            return new FragmentDisabledAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_disabled_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERACCOUNTINFO: {
          if ("layout/fragment_enter_account_info_0".equals(tag)) {
            return new FragmentEnterAccountInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_account_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERCODE: {
          if ("layout/fragment_enter_code_0".equals(tag)) {
            return new FragmentEnterCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTEREMAIL: {
          if ("layout/fragment_enter_email_0".equals(tag)) {
            return new FragmentEnterEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERPASSWORD: {
          if ("layout/fragment_enter_password_0".equals(tag)) {
            return new FragmentEnterPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTENTERPROFILEINFORMATION: {
          if ("layout/fragment_enter_profile_information_0".equals(tag)) {
            return new FragmentEnterProfileInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_profile_information is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLINKACCOUNT: {
          if ("layout/fragment_link_account_0".equals(tag)) {
            return new FragmentLinkAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_link_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETPASSWORD: {
          if ("layout/fragment_reset_password_0".equals(tag)) {
            return new FragmentResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNINAPPBAR: {
          if ("layout/sign_in_app_bar_0".equals(tag)) {
            return new SignInAppBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sign_in_app_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered layout ids, since every internal number from 1 to 12 has a
    // case that either returns or throws.
    return null;
  }

  /**
   * No layout here has a case for a view array, so the result is null for every input; the only
   * other outcome is the exception when a registered layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so the views[0] read below cannot fail on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag such as layout/fragment_enter_code_0 back to R.layout.fragment_enter_code; a null
   * or unknown tag gives 0, the same "not found" value the SparseIntArray lookup uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The holder class is first touched here, so Java builds its HashMap on the first call of this
    // method rather than when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * For example 27 gives "name"; SparseArray.get returns null for an id with no entry, and that
   * null is passed straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A new one-element list is built on each call, naming the data binding library's base adapters
   * mapper as the only other mapper this one depends on.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Mirrors BR: each key is a BR constant's value and each value is that field's name, 46 entries
   * from 0 to 45; an id added to BR without an entry here makes convertBrIdToString return null
   * for it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(46);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "address");
      sKeys.put(2, "biometricViewModel");
      sKeys.put(3, "city");
      sKeys.put(4, "code");
      sKeys.put(5, "codeValidationError");
      sKeys.put(6, "confirmPassword");
      sKeys.put(7, "confirmPasswordValidationError");
      sKeys.put(8, "confirmProfileViewModel");
      sKeys.put(9, "country");
      sKeys.put(10, "devButtonVisibility");
      sKeys.put(11, "email");
      sKeys.put(12, "emailValidationError");
      sKeys.put(13, "enterCodeViewModel");
      sKeys.put(14, "enterEmailViewModel");
      sKeys.put(15, "enterPasswordViewModel");
      sKeys.put(16, "enterProfileViewModel");
      sKeys.put(17, "environmentButtonVisibility");
      sKeys.put(18, "isBiometricEnabled");
      sKeys.put(19, "isButtonActive");
      sKeys.put(20, "isSignInHostError");
      sKeys.put(21, "isSignInHostLoading");
      sKeys.put(22, "isSubmitActive");
      sKeys.put(23, "landlinePhone");
      sKeys.put(24, "landlinePhoneValidationError");
      sKeys.put(25, "leftTextButton");
      sKeys.put(26, "leftTextButtonVisibility");
      sKeys.put(27, "name");
      sKeys.put(28, "nameValidationError");
      sKeys.put(29, "number");
      sKeys.put(30, "numberValidationError");
      sKeys.put(31, "password");
      sKeys.put(32, "passwordValidationError");
      sKeys.put(33, "phone");
      sKeys.put(34, "phoneValidationError");
      sKeys.put(35, "pin");
      sKeys.put(36, "pinValidationError");
      sKeys.put(37, "resetPasswordViewModel");
      sKeys.put(38, "signInAppBarViewModel");
      sKeys.put(39, "state");
      sKeys.put(40, "surname");
      sKeys.put(41, "surnameValidationError");
      sKeys.put(42, "textButton");
      sKeys.put(43, "textButtonVisibility");
      sKeys.put(44, "viewModel");
      sKeys.put(45, "zip");
    }
  }

  /**
   * Keys are exactly the tag strings getDataBinder compares against, and each value is the same
   * R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP, so a tag found here also leads to a
   * switch case.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/accept_or_canacel_dialog_0", com.elterel.unitedrentals.R.layout.accept_or_canacel_dialog);
      sKeys.put("layout/activity_sign_in_host_0", com.elterel.unitedrentals.R.layout.activity_sign_in_host);
      sKeys.put("layout/fragment_confirm_profile_0", com.elterel.unitedrentals.R.layout.fragment_confirm_profile);
      sKeys.put("layout/fragment_disabled_account_0", com.elterel.unitedrentals.R.layout.fragment_disabled_account);
      sKeys.put("layout/fragment_enter_account_info_0", com.elterel.unitedrentals.R.layout.fragment_enter_account_info);
      sKeys.put("layout/fragment_enter_code_0", com.elterel.unitedrentals.R.layout.fragment_enter_code);
      sKeys.put("layout/fragment_enter_email_0", com.elterel.unitedrentals.R.layout.fragment_enter_email);
      sKeys.put("layout/fragment_enter_password_0", com.elterel.unitedrentals.R.layout.fragment_enter_password);
      sKeys.put("layout/fragment_enter_profile_information_0", com.elterel.unitedrentals.R.layout.fragment_enter_profile_information);
      sKeys.put("layout/fragment_link_account_0", com.elterel.unitedrentals.R.layout.fragment_link_account);
      sKeys.put("layout/fragment_reset_password_0", com.elterel.unitedrentals.R.layout.fragment_reset_password);
      sKeys.put("layout/sign_in_app_bar_0", com.elterel.unitedrentals.R.layout.sign_in_app_bar);
    }
  }
}
