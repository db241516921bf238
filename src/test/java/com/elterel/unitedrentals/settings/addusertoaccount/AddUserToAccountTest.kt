package com.elterel.unitedrentals.settings.addusertoaccount

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.settings.awaitMain
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.AddUserToAccountViewModel
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.data.AddUserToAccountsDataSource
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.data.CheckEmailDataSource
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.mapper.AddUserMapper
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.mapper.CheckEmailMapper
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.repository.AddUserToAccountRepository
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.repository.CheckUserEmailRepository
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AddUserConfirmationParams
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AddUserSubmitParams
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AddUserViewParams
import com.elterel.unitedrentals.urshared.ui.da.UiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Settings → add a user to the account: the e-mail is checked, the user's details confirmed, then the user is linked
 * to the signed-in admin's default account on the backend stand-in.
 */
@RunWith(AndroidJUnit4::class)
class AddUserToAccountTest {
    @get:Rule val backend = SignedInBackend()

    /** Built as urshared ui/di/UiModule.kt builds it (that module is not in the build yet). */
    private fun viewModel() = with(backend.koin) {
        AddUserToAccountViewModel(
            get(),
            CheckUserEmailRepository(CheckEmailDataSource(get(), get(), get(), get(), get(), get()), CheckEmailMapper()),
            get(),
            AddUserToAccountRepository(get(), get(), AddUserMapper(), AddUserToAccountsDataSource(get(), get(), get(), get(), get(), get())),
            get(),
            get()
        )
    }

    private fun AddUserToAccountViewModel.awaitParams(): Any? {
        awaitMain { uiState.value.isContent() || uiState.value.isError() }
        val state = uiState.value
        check(state is UiState.Content) { "$state: ${(state as UiState.Error).exception.stackTraceToString()}" }
        return state.params
    }

    /** Checks [email], keeps the details found and submits; returns the confirmation. */
    private fun addUser(email: String): AddUserConfirmationParams {
        val vm = viewModel()
        vm.checkEmail(email)
        val found = vm.awaitParams() as AddUserViewParams
        assertTrue(found.isExistingUserFound)
        vm.saveUserInfo(found.userInfo)
        assertEquals("100001", (vm.uiState.value.contentParams as AddUserSubmitParams).account.number)
        vm.submit()
        return vm.awaitParams() as AddUserConfirmationParams
    }

    @Test
    fun linksAnExistingUserOnceThenFindsItAlreadyLinked() {
        val first = addUser("bob@bolt.example")
        assertEquals("Bob", first.userInfo.firstName)
        assertTrue(first.isMessageSent)

        // The backend now lists 100001 among Bob's accounts, so nothing is sent the second time.
        assertFalse(addUser("bob@bolt.example").isMessageSent)
    }
}
