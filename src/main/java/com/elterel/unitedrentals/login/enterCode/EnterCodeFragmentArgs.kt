/*
 * Carries the single required navigation argument for the code-entry screen and converts it to and
 * from a Bundle or SavedStateHandle under the key "argument". Writing checks whether
 * NavigateToCodeArgument is Parcelable or Serializable and stores it to match. Reading requires
 * the key to be present and the value to be non-null. Every path throws
 * UnsupportedOperationException if the type is neither, so the round trip depends on that type
 * keeping one of those interfaces.
 */
package com.elterel.unitedrentals.login.enterCode

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

data class EnterCodeFragmentArgs(
  val argument: NavigateToCodeArgument
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the class, not the instance, so the branch is the same on every call;
    // Parcelable wins if the type implements both.
    if (Parcelable::class.java.isAssignableFrom(NavigateToCodeArgument::class.java)) {
      result.putParcelable("argument", this.argument as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(NavigateToCodeArgument::class.java)) {
      result.putSerializable("argument", this.argument as Serializable)
    } else {
      throw UnsupportedOperationException(NavigateToCodeArgument::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(NavigateToCodeArgument::class.java)) {
      result.set("argument", this.argument as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(NavigateToCodeArgument::class.java)) {
      result.set("argument", this.argument as Serializable)
    } else {
      throw UnsupportedOperationException(NavigateToCodeArgument::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EnterCodeFragmentArgs {
      // Uses this class's loader so the app's own Parcelable classes can be resolved when the
      // value is unparcelled.
      bundle.setClassLoader(EnterCodeFragmentArgs::class.java.classLoader)
      val __argument : NavigateToCodeArgument?
      if (bundle.containsKey("argument")) {
        if (Parcelable::class.java.isAssignableFrom(NavigateToCodeArgument::class.java) ||
            Serializable::class.java.isAssignableFrom(NavigateToCodeArgument::class.java)) {
          // A value of another type stored under the key fails this cast with ClassCastException.
          __argument = bundle.get("argument") as NavigateToCodeArgument?
        } else {
          throw UnsupportedOperationException(NavigateToCodeArgument::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but null is reported separately from a missing key, each with its
        // own message.
        if (__argument == null) {
          throw IllegalArgumentException("Argument \"argument\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"argument\" is missing and does not have an android:defaultValue")
      }
      return EnterCodeFragmentArgs(__argument)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EnterCodeFragmentArgs {
      val __argument : NavigateToCodeArgument?
      if (savedStateHandle.contains("argument")) {
        if (Parcelable::class.java.isAssignableFrom(NavigateToCodeArgument::class.java) ||
            Serializable::class.java.isAssignableFrom(NavigateToCodeArgument::class.java)) {
          // Same rules as fromBundle: the key must be present, the type supported and the value
          // non-null.
          __argument = savedStateHandle.get<NavigateToCodeArgument?>("argument")
        } else {
          throw UnsupportedOperationException(NavigateToCodeArgument::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__argument == null) {
          throw IllegalArgumentException("Argument \"argument\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"argument\" is missing and does not have an android:defaultValue")
      }
      return EnterCodeFragmentArgs(__argument)
    }
  }
}
