package com.telverel.client.core.request

import com.telverel.client.ui.main.TripViewModel

class GetDirectionsRequest(private val tripViewModel: TripViewModel): BaseRetrofitRequest() {

    override fun execute(fieldMap: HashMap<String, Any>) {
    }
}
