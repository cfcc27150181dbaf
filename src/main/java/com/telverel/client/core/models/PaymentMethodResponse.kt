/*
 * Adds nothing to RequestResponse; payment-method replies simply get their own type.
 */
package com.telverel.client.core.models

class PaymentMethodResponse : RequestResponse()
