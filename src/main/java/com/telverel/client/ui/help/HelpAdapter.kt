/*
 * Binds a list of Question objects to rows that show only the question text, and on a row tap
 * starts QuestionActivity with the question and answer as the "question" and "answer" extras, the
 * same keys QuestionActivity reads back.
 */
package com.telverel.client.ui.help

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telverel.client.R
import com.telverel.client.core.models.Question

class HelpAdapter(private val questions: ArrayList<Question>) : RecyclerView.Adapter<HelpAdapter.ViewHolder>() {

    inner class ViewHolder(var rowView: View) : RecyclerView.ViewHolder(rowView),
        View.OnClickListener {

        init {
            rowView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {

            val intent = Intent(v?.context, QuestionActivity::class.java)
            // The item is looked up by adapterPosition at tap time rather than by the position
            // seen at bind, because a holder is reused for different rows as the list scrolls.
            intent.putExtra("question", questions[adapterPosition].question)
            intent.putExtra("answer", questions[adapterPosition].answer)
            v?.context?.startActivity(intent)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpAdapter.ViewHolder {

        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.help_row_item, parent, false))
    }


    override fun onBindViewHolder(holder: HelpAdapter.ViewHolder, position: Int) {
        val question = questions[position]
        val rowView = holder.rowView
        val questionTextView = rowView.findViewById<TextView>(R.id.questionTextView)
        questionTextView.text = question.question
    }

    override fun getItemCount(): Int {
        return questions.size
    }

}
