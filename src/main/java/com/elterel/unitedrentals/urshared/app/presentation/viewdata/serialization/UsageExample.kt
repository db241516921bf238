/*
 * Builds a card holding a column of text, a row and a button with the DSL. It turns the card into
 * JSON with a ViewDataSaver and reads it back with a ViewDataLoader, then treats a list and a
 * hand-written JSON object the same way. Every result is unwrapped with getOrNull and safe calls,
 * so a null result is printed as null. The suspend method repeats the round trip through a file
 * path and must be called from a coroutine.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonSize
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.VerticalAlignment

// Example usage of building, saving and loading ViewData
class UsageExample {
    fun demonstrateUsage() {
        // Create a builder
        val builder = ViewDataBuilder()

        // Create platform-specific file operations
        val platform = FileOperationsPlatform()
        // The saver and loader share one platform object, so the file methods write and read
        // through the same file operations.
        val loader = ViewDataLoader(platform)
        val saver = ViewDataSaver(platform)

        // Build a complex ViewData using the builder
        val originalViewData = builder.cardViewData {
            elevation = SharedElevation.medium
            fillMaxWidth = true
            backgroundColor = SharedThemeColor.background

            // The nested builders are called on the outer builder inside the card block. The
            // column gets its children through addItem, in this order: title, status row, button.
            content = builder.columnViewData {
                spacing = 16
                horizontalAlignment = HorizontalAlignment.START

                addItem(builder.textViewData("Equipment Dashboard") {
                    typo = SharedThemeTypo.largeTitle
                    fontWeight = SharedFontWeight.Bold
                    color = SharedThemeColor.textPrimary
                })

                addItem(builder.rowViewData {
                    spacing = 12
                    verticalAlignment = VerticalAlignment.CENTER

                    addItem(builder.imageViewData {
                        vector = SharedThemeIcon.warningIcon
                        width = 24
                        height = 24
                        tint = SharedThemeColor.orange
                    })

                    addItem(builder.textViewData("3 items need attention") {
                        typo = SharedThemeTypo.body
                        color = SharedThemeColor.orange
                    })
                })

                // The button type is a required positional argument, while size and url are set in
                // the optional block.
                addItem(builder.buttonViewData("View All Equipment", SharedThemeButton.filled) {
                    size = ButtonSize.Medium
                    url = "https://equipment-shop.example/equipment"
                })
            }
        }

        // Save to JSON string
        val jsonResult = saver.saveToJsonString(originalViewData)
        println("Serialized JSON:")
        println(jsonResult.getOrNull())

        // Load from JSON string
        jsonResult.getOrNull()?.let { json ->
            val loadedViewData = loader.loadFromJsonString(json).getOrNull()
            // as? gives null when loading yielded nothing or the root is not a card, so this line
            // then prints null instead of throwing.
            println("\nLoaded card elevation: ${(loadedViewData as? CardViewData)?.elevation}")
        }

        // Save and load lists
        val list = listOf(
            builder.textViewData("Item 1"),
            builder.textViewData("Item 2"),
            originalViewData
        )

        // The list mixes two plain texts with the whole card tree; when saving yields null, the
        // let block and the load are skipped.
        saver.saveListToJsonString(list).getOrNull()?.let { json ->
            val loadedList = loader.loadListFromJsonString(json).getOrNull()
            println("\nLoaded ${loadedList?.size} items from list")
        }

        // Load simple text data
        val simpleTextJson = """
            {
                "type": "TextViewData",
                "id": "welcome_text",
                "text": "Welcome",
                "color": "accent",
                "typo": "largeTitle",
                "fontWeight": "Bold"
            }
        """.trimIndent()

        // This input comes from a literal, not from saver output. If loading yields nothing or a
        // non-text value, the cast below prints null.
        val textResult = loader.loadFromJsonString(simpleTextJson)
        println("\nLoaded text: ${(textResult.getOrNull() as? TextViewData)?.text}")
    }

    // File operations example (platform-specific)
    suspend fun demonstrateFileOperations() {
        val platform = FileOperationsPlatform()
        val saver = ViewDataSaver(platform)
        val loader = ViewDataLoader(platform)

        // Built directly rather than through the DSL, with a fixed id; the parameters left out
        // rely on defaults in the TextViewData constructor.
        val textViewData = TextViewData(
            text = "Saved to file",
            id = "saved_file_view",
            color = SharedThemeColor.accent
        )

        // Save to file (platform-specific paths)
        val filePath = "/tmp/viewdata.json"
        val saveResult = saver.saveToFile(textViewData, filePath)
        saveResult.onSuccess {
            println("Successfully saved ViewData to file")
        }

        // Load from file
        val loadResult = loader.loadFromFile(filePath)
        // The load runs even when the save failed; a failed load or a non-text result prints null.
        println("Loaded from file: ${(loadResult.getOrNull() as? TextViewData)?.text}")
    }
}
