package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.toolbox.ToolboxTextWithPhone
import com.elterel.unitedrentals.equipment.detail.itemdetails.views.previewTransaction
import com.elterel.unitedrentals.util.ui.theme.spacing

// Round map image of the jobsite with a pin drawn over its center; nothing is shown without a map URL.
@Composable
private fun JobsiteImage(mapImageUrl: String?, address: String?) {
    // Null and empty URLs are treated alike, and the padded Box is skipped as well, so no blank
    // gap is left in the row.
    if (!mapImageUrl.isNullOrEmpty()) {
        Box(
            modifier = Modifier.padding(end = spacing.default),
            contentAlignment = Alignment.Center
        ) {
            // Crop fills the whole circle instead of leaving empty bands around an image of
            // another aspect ratio.
            UrAsyncImage(
                mapImageUrl,
                address,
                modifier = Modifier
                    .clip(CircleShape)
                    .size(80.dp),
                contentScale = ContentScale.Crop
            )
            // Declared after the map, so the pin draws on top of it; the Box's center alignment
            // puts it over the middle of the 80dp circle.
            Image(
                painter = painterResource(R.drawable.ic_jobsite_pin),
                contentDescription = address,
                modifier = Modifier
                    .width(21.dp)
                    .height(30.dp)
            )
        }
    }
}

@Preview(name = "Pixel 6", group = "Mobile", device = Devices.PIXEL_6, showBackground = true)
@Preview(name = "Phone", group = "Mobile", device = Devices.PHONE, showBackground = true)
@Composable
fun JobsiteSectionPreview(){
    // With mapImageUrl null, this preview shows the section without the jobsite image.
    JobsiteSection(
        jobsiteName = "Sample Jobsite Name",
        address = "123 Main St, Springfield, USA",
        mapImageUrl = null,
        contactName = "John Doe",
        contactPhone = "1234567890",
        showHours = true,
        showContact = false,
        startTime = "8:00 AM",
        endTime = "5:00 PM",
        onClick = {}
    )

}

@Preview(name = "Pixel 6", group = "Mobile", device = Devices.PIXEL_6, showBackground = true)
@Preview(name = "Phone", group = "Mobile", device = Devices.PHONE, showBackground = true)
@Composable
fun OrderDetailsPreview() {
    OrderDetails(
        startDate = "07/08/2024, 2:30 PM",
        endDate = "07/15/2024, 10:00 AM",
        poNumber = "PO-12345",
        showPoNumber = true,
        isEditable = false
    )
}

@Preview(name = "Pixel 6", group = "Mobile", device = Devices.PIXEL_6, showBackground = true)
@Preview(name = "Phone", group = "Mobile", device = Devices.PHONE, showBackground = true)
@Composable
fun VerifyReservationScreenPreview() {
    // One sample item with visibleCount 10, so the count is larger than the list.
    val list = listOf(previewTransaction())
    ItemsSection(
        list = list,
        visibleCount = 10,
        onClick = {}
    )
}
@Preview(name = "Pixel 6", group = "Mobile", device = Devices.PIXEL_6, showBackground = true)
@Preview(name = "Phone", group = "Mobile", device = Devices.PHONE, showBackground = true)
@Composable
fun VerifyBoxTextWithPhonePreview(){
    ToolboxTextWithPhone(
        prefix = "To make changes, please contact your local branch at",
        parsedText = "To make changes, please contact your local branch",
        content = "800-555-0100"
    )
}
