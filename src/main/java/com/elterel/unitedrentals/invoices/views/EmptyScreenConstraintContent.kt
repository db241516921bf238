/*
 * Builds an empty-state screen inside a given ConstraintLayout scope from three children: an
 * animation box, a centered column with a title, subtitle and two buttons, and an empty bottom
 * box. Invoking the class emits them in that order, each tied to its layout reference by a
 * remembered constraint block. The column and bottom box share one pull-to-refresh state. A helper
 * hash is read before emitting and compared afterward, and a change fires the callback.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.elterel.unitedrentals.util.ui.theme.spacing

private class EmptyScreenConstraintContent(
  private val scope: ConstraintLayoutScope,
  private val onHelpersChanged: () -> Unit,
  private val cardAnim: ConstrainedLayoutReference,
  private val description: ConstrainedLayoutReference,
  private val pullToRefreshState: PullRefreshState,
  private val spacerBottom: ConstrainedLayoutReference,
  private val animDimension: MutableState<Dp?>,
  private val animHeight: MutableState<Dp>,
  private val animateSize: State<Float>,
  private val animation: @Composable () -> Unit,
  private val title: String,
  private val subtitle: String,
  private val primaryButtonText: String,
  private val onPrimaryButtonClick: () -> Unit,
  private val secondaryButtonText: String,
  private val onSecondaryButtonClick: () -> Unit
) {
  @Composable
  operator fun invoke(): Unit = with(scope) {
    // The hash is read before reset() and the children, so the check at the end catches helpers
    // added during this pass.
    val helpersHashCode = scope.helpersHashCode
    reset()

    // Remembered with description as key, so the constraint block is rebuilt only when that
    // reference changes.
    BoxWithConstraints(Modifier.fillMaxWidth().constrainAs(cardAnim, remember(
      description) { animDimensionConstraints(description, animDimension) })) {
      // Width and height both use animHeight, making the box square. scale only changes drawing,
      // so animateSize never moves the constraints.
      Box(Modifier.align(Alignment.BottomCenter).width(
        animHeight.value).height(animHeight.value).scale(animateSize.value)) {
        animation()
      }
    }
    // pullRefresh sits outside verticalScroll, so it receives the scroll that the column leaves
    // unused.
    Column(Modifier.padding(horizontal = spacing.default)
        .pullRefresh(pullToRefreshState)
        .verticalScroll(rememberScrollState())
        .constrainAs(description, remember(cardAnim) { cardAnimConstraints(cardAnim) }),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally) {
      Title(title)
      Subtitle(subtitle)
      PrimaryButton(primaryButtonText, onPrimaryButtonClick)
      SecondaryButton(secondaryButtonText, onSecondaryButtonClick)
    }
    // The box has no children but takes the same pull and scroll modifiers, so a pull in this area
    // also drives the shared refresh state.
    Box(Modifier.fillMaxWidth()
        .pullRefresh(pullToRefreshState)
        .verticalScroll(rememberScrollState())
        .constrainAs(spacerBottom, remember(description) {
          spacerBottomConstraints(description)
        }))
    if (scope.helpersHashCode != helpersHashCode) {
      onHelpersChanged()
    }
  }
}
