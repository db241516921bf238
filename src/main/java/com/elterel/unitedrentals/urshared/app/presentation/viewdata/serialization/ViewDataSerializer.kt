/*
 * Converts view data objects to and from JSON text with kotlinx.serialization. A private module
 * lists which concrete classes may stand in for three base types: SharedViewData,
 * EquipmentHeaderViewData and RowData. The single shared json instance is built from that module,
 * and every method here uses it. The generic reified pair picks a serializer from the static type
 * at the call site. The ViewData helpers always use the polymorphic SharedViewData serializer, so
 * each object they write carries its subtype name and can be rebuilt as the right class.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.AnimatedTextViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CardViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ChartViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.CheckboxViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.DividerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.EmailViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.FilterChipViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.LazyColumnViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.MapViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.MenuViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.PhoneNumberViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionHeaderRowData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SectionViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SegmentedControlViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextFieldViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.ReservationHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingContractSectionHeaderRowData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingContractStatusRowData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentActionRowData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentDividerRowData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentItemRowData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSpacerRowData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentWarningRowData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoItemRowData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSectionHeaderRowData
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountRowData
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentRowData
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowData
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import kotlinx.serialization.serializer

/**
 * Serialization utility for ViewData objects using kotlinx.serialization.
 * 
 * This utility provides methods to encode and decode ViewData objects to/from JSON format.
 * 
 * Uses JSON format for serialization with pretty printing enabled for readability.
 * Supports all ViewData types implementing SharedViewData, including polymorphic serialization.
 */
object ViewDataSerializer {
    
    /**
     * Registers subclasses per base type so that values declared as a base type can be written and
     * read. Encoding an instance whose class is missing from its base type's block throws
     * SerializationException. Decoding JSON whose "type" names a class not registered for that
     * base also throws. ignoreUnknownKeys does not cover that case. A new view data class must be
     * added here before it can appear inside a tree.
     */
    private val module = SerializersModule {
        // Used whenever a value is typed as SharedViewData, including the top level of
        // encodeViewData, decodeViewData and the list helpers, and any property or list element of
        // that type nested inside them.
        polymorphic(SharedViewData::class) {
            subclass(AnimatedTextViewData::class, AnimatedTextViewData.serializer())
            subclass(TextViewData::class, TextViewData.serializer())
            subclass(TextFieldViewData::class, TextFieldViewData.serializer())
            subclass(ChartViewData::class, ChartViewData.serializer())
            subclass(ImageViewData::class, ImageViewData.serializer())
            subclass(BoxViewData::class, BoxViewData.serializer())
            subclass(ButtonViewData::class, ButtonViewData.serializer())
            subclass(CheckboxViewData::class, CheckboxViewData.serializer())
            subclass(CardViewData::class, CardViewData.serializer())
            subclass(ColumnViewData::class, ColumnViewData.serializer())
            subclass(LazyColumnViewData::class, LazyColumnViewData.serializer())
            subclass(RowViewData::class, RowViewData.serializer())
            subclass(MenuViewData::class, MenuViewData.serializer())
            subclass(DividerViewData::class, DividerViewData.serializer())
            subclass(PhoneNumberViewData::class, PhoneNumberViewData.serializer())
            subclass(EmailViewData::class, EmailViewData.serializer())
            subclass(MapViewData::class, MapViewData.serializer())
            subclass(FilterChipViewData::class, FilterChipViewData.serializer())
            subclass(SegmentedControlViewData::class, SegmentedControlViewData.serializer())
            subclass(SectionViewData::class, SectionViewData.serializer())
            subclass(SpacerViewData::class, SpacerViewData.serializer())
            // These two header classes are registered both here and under EquipmentHeaderViewData.
            // A property of either base type can then hold them, and each block resolves only its
            // own base type.
            subclass(RentalHeaderViewData::class, RentalHeaderViewData.serializer())
            subclass(ReservationHeaderViewData::class, ReservationHeaderViewData.serializer())
        }
        
        // Needed for properties declared as EquipmentHeaderViewData. The SharedViewData
        // registrations above do not apply when the declared type is this one.
        polymorphic(EquipmentHeaderViewData::class) {
            subclass(RentalHeaderViewData::class, RentalHeaderViewData.serializer())
            subclass(ReservationHeaderViewData::class, ReservationHeaderViewData.serializer())
        }
        
        // Resolves row items wherever a property or list is typed as RowData, which includes
        // classes from several feature packages. A row class missing here fails to encode inside
        // any list of RowData.
        polymorphic(RowData::class) {
            subclass(InvoiceRowData::class, InvoiceRowData.serializer())
            subclass(EquipmentRowData::class, EquipmentRowData.serializer())
            subclass(EmployeeAccountRowData::class, EmployeeAccountRowData.serializer())
            subclass(SectionHeaderRowData::class, SectionHeaderRowData.serializer())
            subclass(SmartBriefingContractSectionHeaderRowData::class, SmartBriefingContractSectionHeaderRowData.serializer())
            subclass(SmartBriefingContractStatusRowData::class, SmartBriefingContractStatusRowData.serializer())
            subclass(SmartBriefingEquipmentDividerRowData::class, SmartBriefingEquipmentDividerRowData.serializer())
            subclass(SmartBriefingEquipmentItemRowData::class, SmartBriefingEquipmentItemRowData.serializer())
            subclass(SmartBriefingEquipmentActionRowData::class, SmartBriefingEquipmentActionRowData.serializer())
            subclass(SmartBriefingEquipmentWarningRowData::class, SmartBriefingEquipmentWarningRowData.serializer())
            subclass(SmartBriefingEquipmentSpacerRowData::class, SmartBriefingEquipmentSpacerRowData.serializer())
            subclass(SmartBriefingMissingPoSectionHeaderRowData::class, SmartBriefingMissingPoSectionHeaderRowData.serializer())
            subclass(SmartBriefingMissingPoItemRowData::class, SmartBriefingMissingPoItemRowData.serializer())
        }
    }
    
    /**
     * Created once when the object is first used and shared by all methods. It is public because
     * the inline reified functions below are inlined into callers and can only reference public
     * members.
     */
    val json = Json {
        serializersModule = module
        // Adds line breaks and indentation, which makes the output larger than compact JSON but
        // does not change what is decoded.
        prettyPrint = true
        // Lets the decoder accept input that is not strict JSON, such as unquoted string values.
        isLenient = true
        // Input fields with no matching property are skipped instead of throwing. Extra fields
        // added on the writing side therefore do not break this reader.
        ignoreUnknownKeys = true
        // Properties still equal to their default values are written anyway. Without this they
        // would be left out and the reader would fall back to its own defaults.
        encodeDefaults = true
        // JSON key that holds the subtype name of polymorphic values.
        classDiscriminator = "type"
    }
    
           /**
          * Encodes a value to JSON string.
          * 
          * @param value The value to encode
          * @return JSON string representation of the value
          * @throws SerializationException if encoding fails
          */
         inline fun <reified T> encodeToString(value: T): String {
             // The serializer comes from T as seen at the call site. With T = TextViewData, the
             // class's own serializer is used and no "type" key is written. Passing that output to
             // decodeViewData then fails for lack of a discriminator. Declare T as SharedViewData,
             // or use encodeViewData, when the JSON will be read back polymorphically.
             return json.encodeToString(serializer(), value)
         }
         
         /**
          * Decodes a JSON string to a value of type T.
          * 
          * @param string The JSON string to decode
          * @return The decoded value
          * @throws SerializationException if decoding fails
          */
         inline fun <reified T> decodeFromString(string: String): T {
             // Mirrors encodeToString. With T = SharedViewData the input must carry a "type" key.
             // With a concrete T the key is not needed, and the concrete class's serializer reads
             // the fields directly.
             return json.decodeFromString(serializer(), string)
         }
         
         /**
          * Convenience method for encoding SharedViewData objects.
          * 
          * @param viewData The ViewData object to encode
          * @return JSON string representation of the ViewData
          */
         fun encodeViewData(viewData: SharedViewData): String {
             // The polymorphic serializer writes the subtype name under "type" ahead of the
             // subtype's own fields. For example, a TextViewData becomes an object whose first key
             // is "type", followed by its properties.
             return json.encodeToString(SharedViewData.serializer(), viewData)
         }
         
         /**
          * Convenience method for decoding SharedViewData objects.
          * 
          * @param jsonString The JSON string to decode
          * @return ViewData object, as SharedViewData
          */
         fun decodeViewData(jsonString: String): SharedViewData {
             // Reads "type" first to choose the registered subclass, then decodes the remaining
             // fields with that class's serializer. The result is the concrete class, returned
             // under the SharedViewData type.
             return json.decodeFromString(SharedViewData.serializer(), jsonString)
         }
         
         /**
          * Convenience method for encoding lists of SharedViewData objects.
          * 
          * @param viewDataList The list of ViewData objects to encode
          * @return JSON string representation of the list
          */
         fun encodeViewDataList(viewDataList: List<SharedViewData>): String {
             // Produces a JSON array with one tagged object per element, in list order. An empty
             // list gives "[]". Each element may be a different registered subtype.
             return json.encodeToString(ListSerializer(SharedViewData.serializer()), viewDataList)
         }
         
         /**
          * Convenience method for decoding lists of SharedViewData objects.
          * 
          * @param jsonString The JSON string to decode
          * @return List of ViewData objects
          */
         fun decodeViewDataList(jsonString: String): List<SharedViewData> {
             // Expects a JSON array whose objects each carry "type". "[]" yields an empty list. A
             // single element with a missing or unregistered type makes the whole call throw, and
             // no partial list is returned.
             return json.decodeFromString(ListSerializer(SharedViewData.serializer()), jsonString)
         }

}
