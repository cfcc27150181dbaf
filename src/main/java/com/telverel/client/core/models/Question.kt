/*
 * Pairs a question text with its answer; both are mutable and nullable.
 */
package com.telverel.client.core.models

class Question(var question: String?, var answer: String?)
