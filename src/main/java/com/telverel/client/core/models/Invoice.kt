/*
 * Declares an empty Invoice class with no fields or methods.
 */
package com.telverel.client.core.models

class Invoice
