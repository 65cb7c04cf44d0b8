/*
 * A custom view that walks the user through a short survey: a like question with two animated
 * choices, then either a rate question or a feedback question, and finally a thank-you panel. Each
 * tap hides the current panel, shows the next one and then calls the matching listener that the
 * host sets. The host must assign all six listeners plus appName and feedbackEmail before the user
 * taps, because they are lateinit and are read only inside the click handlers. The like animations
 * restart from the beginning whenever they are attached to a window and stop when detached.
 */
package net.solbeno.bamboouilib.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.support.constraint.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView

import net.solbeno.bamboouilib.R
import net.solbeno.bamboouilib.util.Feedback
import net.solbeno.bamboouilib.util.PlayStoreVisit

class FeedbackView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    lateinit var feedbackYesListener: () -> Unit
    lateinit var feedbackNoListener: () -> Unit

    lateinit var rateYesListener: () -> Unit
    lateinit var rateNoListener: () -> Unit

    lateinit var likeYesListener: () -> Unit
    lateinit var likeNoListener: () -> Unit

    init {
        LayoutInflater.from(context).inflate(R.layout.feedback_view, this, true)

        // The attach listener is registered on one of the two like animations but drives both of
        // them.
        findViewById<LottieAnimationView>(R.id.likeNo)
            .addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {
                    findViewById<LottieAnimationView>(R.id.likeNo).cancelAnimation()
                    findViewById<LottieAnimationView>(R.id.likeYes).cancelAnimation()
                }

                override fun onViewAttachedToWindow(v: View) {
                    // Resetting progress to 0 makes every re-attach replay the animations from the
                    // first frame.
                    findViewById<LottieAnimationView>(R.id.likeNo).progress = 0F
                    findViewById<LottieAnimationView>(R.id.likeYes).progress = 0F
                    findViewById<LottieAnimationView>(R.id.likeNo).playAnimation()
                    findViewById<LottieAnimationView>(R.id.likeYes).playAnimation()
                }
            })

        findViewById<LottieAnimationView>(R.id.likeYes).setOnClickListener { view ->
            findViewById<ConstraintLayout>(R.id.likeQuestionLayout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.rateQuestionLayout).visibility = View.VISIBLE
            likeYesListener()
        }
        findViewById<LottieAnimationView>(R.id.likeNo).setOnClickListener { view ->
            findViewById<ConstraintLayout>(R.id.likeQuestionLayout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.feedbackQuestionLayout).visibility = View.VISIBLE
            likeNoListener()
        }
        // Rating calls PlayStoreVisit's openAppPage with an empty callback and switches straight
        // to the thank-you panel.
        findViewById<Button>(R.id.rateYes).setOnClickListener { view ->
            PlayStoreVisit().openAppPage(getActivity()!!, "rateApp") {}
            findViewById<ConstraintLayout>(R.id.rateQuestionLayout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.thankYouLayout).visibility = View.VISIBLE
            rateYesListener()
        }
        // Declining to rate only notifies the listener; the rate panel stays visible, so moving on
        // is left to the host.
        findViewById<Button>(R.id.rateNo).setOnClickListener { view ->
            rateNoListener()
        }
        // The mail uses feedbackEmail as the address and appName as the subject label, so both
        // must already be set.
        findViewById<Button>(R.id.feedbackYes).setOnClickListener { view ->
            Feedback().leaveFeedback(getActivity()!!, feedbackEmail, appName)
            findViewById<ConstraintLayout>(R.id.feedbackQuestionLayout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.thankYouLayout).visibility = View.VISIBLE
            feedbackYesListener()
        }
        findViewById<Button>(R.id.feedbackNo).setOnClickListener { view ->
            feedbackNoListener()
        }
    }

    lateinit var appName: String
    lateinit var feedbackEmail: String

    /**
     * Unwraps context wrappers one base context at a time until an Activity is found. This is
     * needed because the view may have been inflated with a wrapped context. It returns null when
     * the chain ends without an Activity.
     */
    private fun getActivity(): Activity? {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.getBaseContext()
        }
        return null
    }
}
