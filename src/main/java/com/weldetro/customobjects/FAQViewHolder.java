/*
 * Binds one FAQ row's views and handles taps on the row. A tap records the row as the current FAQ
 * item and then flips its answer open or closed. Each open row's position is kept in the shared
 * expanded-positions map that the adapter reads on every bind, so several answers can be open at
 * once. expandOrCollapse slides the answer section in from above, or out upward, over 300 ms.
 */
package com.weldetro.customobjects;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

public class FAQViewHolder extends RecyclerView.ViewHolder
{

    /**
     * Flag values passed as the second argument of expandOrCollapse.
     */
    private static final boolean COLLAPSE = false;
    private static final boolean EXPAND = true;
    private static final boolean D = Debug.DEBUG_FAQ_VIEW_HOLDER;
    private static final String TAG = "FAQViewHolder";
    private ImageView questionImage;
    private TextView questionTitle;

    private ImageView answerImage;
    private TextView answerTitle;

    public FAQViewHolder(View view)
    {
        super(view);
        setQuestionImage((ImageView) view.findViewById(R.id.faq_question_icon));
        setQuestionTitle((TextView) view.findViewById(R.id.faq_question_title));

        setAnswerImage((ImageView) view.findViewById(R.id.faq_answer_icon));
        setAnswerTitle((TextView) view.findViewById(R.id.faq_answer_title));

        // Looked up once and captured by the click listener, so each tap animates this holder's
        // own answer section.
        final LinearLayout answerLayout = (LinearLayout) view.findViewById(R.id.answerItem);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
		        /* On click event for item */
               final int i = getAdapterPosition();

                // i is the holder's current adapter position, used as both key and value in the
                // expanded map; it is recorded as the current FAQ item before the toggle.
                ServiceStructures.setCurrentFaqItem(i);
                // toggle the answer of this item; several items may be expanded at once
                if (MyModel.getInstance().getPositionsOfFaqItemsExpanded().size() > 0)
                {
                    if (MyModel.getInstance().getPositionsOfFaqItemsExpanded().containsValue(i))
                    {
                        expandOrCollapse(answerLayout, COLLAPSE);
                        // remove takes the position as the key, which matches because each entry
                        // is stored with its key and value equal.
                        MyModel.getInstance().getPositionsOfFaqItemsExpanded().remove(i);
                    }
                    else
                    {
                        MyModel.getInstance().getPositionsOfFaqItemsExpanded().put(i, i);
                        expandOrCollapse(answerLayout, EXPAND);
                    }
                }
                else
                {
                    // An empty map cannot contain this position, so this branch expands just as
                    // the inner else does.
                    MyModel.getInstance().getPositionsOfFaqItemsExpanded().put(i, i);
                    expandOrCollapse(answerLayout, EXPAND);
                }
            }
        });
    }

    public ImageView getQuestionImage()
    {
        return questionImage;
    }

    public void setQuestionImage(ImageView questionImage)
    {
        this.questionImage = questionImage;
    }

    public TextView getQuestionTitle()
    {
        return questionTitle;
    }

    public void setQuestionTitle(TextView questionTitle)
    {
        this.questionTitle = questionTitle;
    }

    public ImageView getAnswerImage()
    {
        return answerImage;
    }

    public void setAnswerImage(ImageView answerImage)
    {
        this.answerImage = answerImage;
    }

    public TextView getAnswerTitle()
    {
        return answerTitle;
    }

    public void setAnswerTitle(TextView answerTitle)
    {
        this.answerTitle = answerTitle;
    }

    /**
     * TranslateAnimation only shifts where the view is drawn, not its layout, so visibility is
     * changed around it. Expanding shows the view first and slides it from one height above down
     * into place. Collapsing slides it up by its height and hides it only when the animation ends.
     * getHeight is 0 before the view is laid out, in which case nothing visibly moves.
     */
    public void expandOrCollapse(final View target, final boolean experandOrCollapse)
    {
        TranslateAnimation translateAnim;

        if (experandOrCollapse)
        {
            translateAnim = new TranslateAnimation(0.0f, 0.0f, -target.getHeight(), 0.0f);
            target.setVisibility(View.VISIBLE);
        }
        else
        {
            translateAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -target.getHeight());
            translateAnim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    target.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
        }

        translateAnim.setDuration(300);
        // A factor of 0.5 gives a milder speed-up than the default of 1.
        translateAnim.setInterpolator(new AccelerateInterpolator(0.5f));
        target.startAnimation(translateAnim);

    }
}
