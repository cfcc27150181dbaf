/*
 * Adapts a RecyclerView to rows inflated from the item_help layout, each wrapped in a
 * QuestionHolder that adds nothing to the base holder and keeps no views of its own.
 */
package com.telverel.client.ui.help

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.telverel.client.R

class QuestionsListAdapter : RecyclerView.Adapter<QuestionsListAdapter.QuestionHolder>() {

    inner class QuestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return 0
    }

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_help, parent, false)
        return QuestionHolder(itemView)
    }

}
