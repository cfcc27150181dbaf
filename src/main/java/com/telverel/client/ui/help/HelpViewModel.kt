package com.telverel.client.ui.help

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.telverel.client.core.models.Question

class HelpViewModel : ViewModel() {

    /**
     * Starts with a null value until something sets it.
     */
    val questions: MutableLiveData<ArrayList<Question>> = MutableLiveData()

    // Renamed on the JVM to avoid clashing with the getter of the questions property
    @JvmName("getQuestionsValue")
    fun getQuestions(): ArrayList<Question>? {
        return questions.value
    }

    /**
     * Does nothing while the LiveData value is null. Adding to the current list in place does not
     * call setValue, so observers are not notified.
     */
    fun addQuestion(question: Question) {
        this.questions.value?.add(question)
    }

    /**
     * Same as addQuestion: no effect while the value is null, and observers are not notified.
     */
    fun addQuestions(questions: ArrayList<Question>) {
        this.questions.value?.addAll(questions)
    }

}
