/*
 * Base for request classes; both execute overloads do nothing unless overridden.
 */
package com.telverel.client.core.request

import java.util.HashMap

abstract class BaseRetrofitRequest {

    open fun execute(fieldMap: HashMap<String, Any>) {}
    open fun execute() {}
}
