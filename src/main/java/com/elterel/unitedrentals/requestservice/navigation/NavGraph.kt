/*
 * Builds a request-service flow as Compose navigation destinations, each extension adding one
 * string route to a NavGraphBuilder. The first step opens "select_issue" and "second_step", the
 * second step opens "confirm" and "select_service_contact", and the picker screens return with
 * popBackStack. Every destination draws nothing while its data argument is null, so a route
 * reached with null data shows a blank screen. Route strings must match the navigate calls
 * exactly, or navigation finds no destination.
 */
package com.elterel.unitedrentals.requestservice.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.elterel.unitedrentals.equipment.onsitecontact.views.OnsiteContactsListsView
import com.elterel.unitedrentals.requestservice.viewdata.DetailsCallbackArguments
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceScreenData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.requestservice.viewdata.SecondStepArguments
import com.elterel.unitedrentals.requestservice.viewdata.SelectServiceContactViewData
import com.elterel.unitedrentals.requestservice.views.IssueSelectorListScreenView
import com.elterel.unitedrentals.requestservice.views.RequestServiceDetailsScreen
import com.elterel.unitedrentals.requestservice.views.RequestServiceFirstStep
import com.elterel.unitedrentals.requestservice.views.RequestServiceSecondStep

/**
 * First step of the flow: onIssueListOpened runs before navigating to "select_issue", and Next
 * pushes "second_step" so that Back from there returns here.
 */
fun NavGraphBuilder.gotoFirstStep(
	navController: NavController,
	requestServicePageData: RequestServiceScreenData.CreateRequestServiceViewData?,
	onCancel: () -> Unit
) {
	composable("main_page") {
		requestServicePageData?.let { viewData ->

			RequestServiceFirstStep(
				selectedIssue = viewData.issueSelectorArgs.selectedIssue,
				onSelectIssueClicked = {
					viewData.issueSelectorArgs.onIssueListOpened()
					navController.navigate("select_issue")
				},
				stepArguments = viewData.firstStepArguments,
				photoSelectorArgs = viewData.photoSelectorArgs,
				onNext = {
					navController.navigate("second_step")
				},
				onCancel = onCancel
			)
		}
	}
}

/**
 * Read-only "details" route built from DetailsViewData, distinct from the "confirm" route, which
 * calls the details screen with a State and callbacks instead.
 */
fun NavGraphBuilder.gotoDetails(
    requestServicePageData: RequestServiceScreenData.DetailsViewData?,
) {
    composable("details") {
        requestServicePageData?.let {
            RequestServiceDetailsScreen(it)
        }
    }
}

/**
 * Submitting is delegated to viewData.onSubmitClicked; goToConfirmation hands its result to
 * onSubmitDone before navigating to "confirm", so the result is passed on before that screen is
 * composed. Back pops to the previous entry.
 */
fun NavGraphBuilder.gotoSecondStep(
	navController: NavController,
	requestServicePageData: SecondStepArguments?,
	onCancel: () -> Unit
) {
	composable("second_step") {
		requestServicePageData?.let { viewData ->

			RequestServiceSecondStep(
				requestServiceScreenData = viewData ,
                onSubmitServiceClicked = {viewData.onSubmitClicked()},
                onBackClicked = { navController.popBackStack() },
                onCancel = onCancel,
                goToConfirmation = { requestServiceViewData ->
                    viewData.onSubmitDone(requestServiceViewData)
                    navController.navigate("confirm")
                },
                onAddContactClicked = {
					navController.navigate("select_service_contact")
                }
            )

		}
	}
}

fun NavGraphBuilder.gotoServiceRequestConfirmation(
	requestServicePageData: State<RequestServiceViewData>?,
	callbacks: DetailsCallbackArguments?
) {
	composable("confirm") {
		// Both the state and the callbacks must be non-null, or the route stays blank; the State
		// itself is passed through, so the details screen reads its current value.
		requestServicePageData?.let { viewData ->
            callbacks?.let {
                RequestServiceDetailsScreen(
                    requestServiceScreenData = viewData,
                    detailsArgs = it
                )
            }
		}
	}
}

/**
 * Choosing an issue reports it through onIssueSelected and then pops back; cancelling pops without
 * reporting anything.
 */
fun NavGraphBuilder.gotoSelectIssue(
	navController: NavController,
	requestServicePageData: RequestServiceScreenData.SelectIssueViewData?,
) {
	composable("select_issue") {
		requestServicePageData?.let { viewData ->
			IssueSelectorListScreenView(
				issueCodesListEvent = viewData.issueCodesEvent,
				issueCodesLoadingEvent=viewData.issueCodeLoadingEvent,
                issueCodesErrorEvent=viewData.issueCodesErrorEvent,
                selectedIssue = viewData.selectedIssue,
				onIssueSelected = { newIssue ->
					viewData.onIssueSelected(newIssue)
					navController.popBackStack()
				},
				onCancel = {
					navController.popBackStack()
				}

			)
		}
	}
}

fun NavGraphBuilder.gotoSelectServiceContact(
	navController: NavController,
	selectServiceViewData: SelectServiceContactViewData?,
) {
	composable("select_service_contact") {
		selectServiceViewData?.let { viewData ->
			OnsiteContactsListsView(
				onsiteContactViewData = viewData.onsiteContactViewData,
				onsiteContactEnterViewData = viewData.onsiteContactEnterViewData,
				onCancel = {
					// onClose reports whether the screen may be left
					if(viewData.onClose()) {
						// When onClose returns false, Cancel keeps the contact screen open. Apply,
						// by contrast, records the contact, calls onClose while ignoring its
						// result, and pops in every case.
						navController.popBackStack()
					}
				},
				onApply = { onSiteContactItem ->
					viewData.onApply(onSiteContactItem)
					viewData.onClose()
					navController.popBackStack()
                },
                onListOpened = {
                    viewData.onListOpened()
                }
            )

		}
	}
}
