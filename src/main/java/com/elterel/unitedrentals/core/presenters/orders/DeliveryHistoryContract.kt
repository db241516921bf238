/*
 * Declares a delivery history view that shows an equipment name and history steps and shares text,
 * and a presenter initialised from a model.
 */
package com.elterel.unitedrentals.core.presenters.orders

import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView

interface DeliveryHistoryContract {

    /**
     * These are empty marker interfaces, so implementers define what init and the view setters
     * carry.
     */
    interface InitDataModel {

    }

    interface DeliveryHistoryEquipmentNameModel {
    }

    interface DeliveryHistoryStepModel {
    }

    interface View : BaseView {
        fun setEquipmentName(model: DeliveryHistoryEquipmentNameModel)

        fun setDeliveryHistory(model: DeliveryHistoryStepModel)

        fun shareDeliveryHistoryData(data: String)
    }

    interface Presenter : BasePresenter<View> {
        fun init(initDataModel: InitDataModel)

        fun handleShareButtonClicked()
    }
}
