/*
 * Gives each data binding variable name a fixed int id, numbered 0 to 45 in alphabetical order
 * with _all first. DataBinderMapperImpl's InnerBrLookup repeats the same id-to-name pairs to turn
 * an id back into its name, so a variable added, removed or renumbered here must change there too.
 */
package com.elterel.unitedrentals;

/**
 * Identifiers of the layout variables used by data binding.
 */
public class BR {
  /**
   * _all holds 0, the id that data binding reads as a change to every bound property at once
   * rather than to one named variable.
   */
  public static final int _all = 0;

  public static final int address = 1;

  public static final int biometricViewModel = 2;

  public static final int city = 3;

  public static final int code = 4;

  public static final int codeValidationError = 5;

  public static final int confirmPassword = 6;

  public static final int confirmPasswordValidationError = 7;

  public static final int confirmProfileViewModel = 8;

  public static final int country = 9;

  public static final int devButtonVisibility = 10;

  public static final int email = 11;

  public static final int emailValidationError = 12;

  public static final int enterCodeViewModel = 13;

  public static final int enterEmailViewModel = 14;

  public static final int enterPasswordViewModel = 15;

  public static final int enterProfileViewModel = 16;

  public static final int environmentButtonVisibility = 17;

  public static final int isBiometricEnabled = 18;

  public static final int isButtonActive = 19;

  public static final int isSignInHostError = 20;

  public static final int isSignInHostLoading = 21;

  public static final int isSubmitActive = 22;

  public static final int landlinePhone = 23;

  public static final int landlinePhoneValidationError = 24;

  public static final int leftTextButton = 25;

  public static final int leftTextButtonVisibility = 26;

  public static final int name = 27;

  public static final int nameValidationError = 28;

  public static final int number = 29;

  public static final int numberValidationError = 30;

  public static final int password = 31;

  public static final int passwordValidationError = 32;

  public static final int phone = 33;

  public static final int phoneValidationError = 34;

  public static final int pin = 35;

  public static final int pinValidationError = 36;

  public static final int resetPasswordViewModel = 37;

  public static final int signInAppBarViewModel = 38;

  public static final int state = 39;

  public static final int surname = 40;

  public static final int surnameValidationError = 41;

  public static final int textButton = 42;

  public static final int textButtonVisibility = 43;

  public static final int viewModel = 44;

  /**
   * zip has the highest id, 45, so there are 46 ids in all, which is also the capacity
   * InnerBrLookup gives its SparseArray.
   */
  public static final int zip = 45;
}
