/*
 * Checks the help list and its answer screen, then the tutorial pages with their dots and a skip
 * text that turns into exit on the last page.
 */
package com.telverel.client

import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.telverel.client.ui.help.HelpActivity
import com.telverel.client.ui.help.QuestionActivity
import com.telverel.client.ui.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

class HelpTutorialTest : AppTest() {

    @Test
    fun helpListsTheQuestionsAndOpensTheAnswer() {
        val h = launch(HelpActivity::class.java)
        val list = h.findViewById<RecyclerView>(R.id.helpRecyclerView)
        assertEquals(17, list.adapter!!.itemCount)
        // Position 2 is the third question; clicking it starts QuestionActivity, which is launched
        // here from the recorded intent.
        val row = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("How can I change my password?", (row as TextView).text)
        row.performClick()
        val q = launch(QuestionActivity::class.java, next(h))
        assertEquals("How can I change my password?", q.findViewById<TextView>(R.id.questionTextView).text)
        assertTrue(q.findViewById<TextView>(R.id.answerTextView).text.startsWith("To reset your password"))
        // The menu button closes the answer screen.
        q.findViewById<View>(R.id.menuButton).performClick()
        assertTrue(q.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tutorialPagesShowDotsAndSkipBecomesExitOnTheLastPage() {
        val t = launch(TutorialActivity::class.java)
        val pages = t.findViewById<RecyclerView>(R.id.tutorialRecyclerView)
        val skip = t.findViewById<TextView>(R.id.skipTextView)
        assertEquals(11, pages.adapter!!.itemCount)
        assertEquals(t.resources.getStringArray(R.array.tutorial_messages)[0],
            pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.helpTextView).text)
        /** The dots drawn over the pages: x and colour of each, the active one last. */
        fun dots() = ArrayList<Pair<Float, Int>>().also { d ->
            pages.draw(object : Canvas() {
                // Every circle drawn while the list draws is recorded by its x and paint colour
                // instead of being painted.
                override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { d.add(cx to paint.color) }
            })
        }
        var d = dots()
        // Eleven pages give twelve circles: one per page, plus the active dot drawn again, so the
        // last circle matches the first page's x.
        assertEquals(12, d.size)
        assertEquals(d[0].first to 0xFF25BCC3.toInt(), d.last())
        // All the other circles share one colour.
        assertTrue(d.dropLast(1).all { it.second == 0xFF000000.toInt() })
        assertEquals(t.getString(R.string.skip), skip.text)
        pages.scrollToPosition(10)
        idle()
        d = dots()
        // After scrolling to the last page, index 10, the active dot sits at the eleventh dot's x
        // and the skip text reads exit.
        assertEquals(d[10].first, d.last().first)
        assertEquals(t.getString(R.string.exit), skip.text)
        skip.performClick()
        assertTrue(t.isFinishing)
    }
}
