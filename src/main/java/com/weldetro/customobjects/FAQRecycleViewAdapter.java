/*
 * Feeds FAQ entries into a RecyclerView, filling each row with the question and answer text and
 * pictures. Whether a row's answer is shown comes from a shared expanded-positions map that the
 * view holder updates on click, so recycled rows keep the right state. A search-response flag
 * forces every answer open. On the search-results screen, each occurrence of the stored query in
 * the question and answer is coloured yellow, using start indexes found by getPositionsList and
 * spans built by getSpannableStringWithColors.
 */
package com.weldetro.customobjects;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

import java.util.ArrayList;
import java.util.List;

public class FAQRecycleViewAdapter extends RecyclerView.Adapter<FAQViewHolder>
{
    private static final boolean D = Debug.DEBUG_FAQ_RECYCLE_VIEW_ADAPTER;
    private static final String TAG = "FAQRecycleViewAdapter";
    private List<FAQItem> faqItems;
    ViewGroup viewGroupRef;
    private static boolean dialogShowOnce = false;


    public FAQRecycleViewAdapter(List<FAQItem> faqItems)
    {
        this.faqItems = faqItems;
    }

    @Override
    public FAQViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        viewGroupRef = parent;
        //create views
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the explicit layout
        // params then make each row fill the width and size to its content.
        View view = layoutInflater.inflate(R.layout.fragment_settings_faq_item_layout, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new FAQViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FAQViewHolder holder, int position)
    {
        updateFields(holder, position);
    }


    /**
     * Resets every field on each bind, since holders are reused and would otherwise show a
     * previous row's text, colours or expanded state.
     */
    private void updateFields(FAQViewHolder holder, int position)
    {


        // Throws if a picture is null or its drawable is not a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) faqItems.get(position).getQuestionPicture().getDrawable()).getBitmap();
        holder.getQuestionImage().setImageBitmap(bitmap);
        holder.getQuestionTitle().setText(faqItems.get(position).getQuestionTitle());

        bitmap = ((BitmapDrawable) faqItems.get(position).getAnswerPicture().getDrawable()).getBitmap();
        holder.getAnswerImage().setImageBitmap(bitmap);
        holder.getAnswerTitle().setText(faqItems.get(position).getAnswerTitle());

        // Base colours are set on each bind, so a row that was highlighted before recycling starts
        // from the plain style.
        holder.getQuestionTitle().setTextColor(Color.parseColor("#00ade9"));
        holder.getAnswerTitle().setTextColor(Color.WHITE);

        LinearLayout answerLayout = (LinearLayout) holder.itemView.findViewById(R.id.answerItem);

        // The expanded map holds positions as values; a row whose position is present shows its
        // answer, and any other row has it hidden.
        if (MyModel.getInstance().getPositionsOfFaqItemsExpanded().containsValue(position))
        {
            answerLayout.setVisibility(View.VISIBLE);
        }

        else
        {
            answerLayout.setVisibility(View.GONE);
        }


        // When this flag equals 1, answers are shown regardless of the expanded map.
        if (SettersAndGetters.searchResponseExist == 1)
        {
            answerLayout.setVisibility(View.VISIBLE);

        }



        // search hits are highlighted only while the search-results screen is active
        if (SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_SEARCH_RESULT)
        {
            String query = MyModel.getInstance().getQuery();

            // Queries of one or two characters are not highlighted, so the plain text set above
            // stays.
            if (query.length() > 2)
            {
                // Hit indexes are searched in the lowercased title and then used as span offsets
                // in the original one; any failure while searching or building spans is swallowed,
                // leaving the plain text set above in place.
                try
                {
                    //get whole positions list
                    List<Integer> positions = getPositionsList(query, faqItems.get(position).getQuestionTitle().toLowerCase());

                    //Question and Answer String With Colors
                    Spannable spannableString = getSpannableStringWithColors(query, positions, faqItems.get(position).getQuestionTitle(),  Color.parseColor("#00ade9") );


                    holder.getQuestionTitle().setText(spannableString);


                    positions = getPositionsList(query, faqItems.get(position).getAnswerTitle().toLowerCase());

                    spannableString = getSpannableStringWithColors(query, positions, faqItems.get(position).getAnswerTitle(), Color.WHITE);

                    holder.getAnswerTitle().setText(spannableString);

                }

                catch (Throwable e)
                {
                }


            }
        }

    }

    /**
     * Colours the text between hits in the given colour and each hit in yellow, where each hit is
     * query.length() characters long and starts at an index from positions;
     * offsetForQuestionAndAnswer tracks the end of the last hit. Example: text "abcabc", query
     * "bc", positions [1, 4]: the first pass colours [0,1) plain and [1,3) yellow, and the offset
     * becomes 3. The second pass colours [3,4) plain and [4,6) yellow, and with no text after the
     * last hit nothing more is added. Spans outside the text throw, and the exception is rethrown
     * as a RuntimeException.
     */
    private Spannable getSpannableStringWithColors(String query, List<Integer> positions, String text, int color)
    {
        int offsetForQuestionAndAnswer = 0;
        //text is question&Answer;
        Spannable spannableString = new SpannableString(text);
        try
        {
            // hits of the query are drawn in yellow, the rest of the text in the given color

            for (int i = 0; i < positions.size(); i++)
            {


                // A hit at index 0 has no text before it, so it takes the else branch, which
                // starts the yellow span at the current offset.
                if (positions.get(i) > 0)
                {

                    // Both checks keep the span ends inside the string; a hit that would run past
                    // the end gets no spans from this block.
                    if ((spannableString.length() > positions.get(i)) && (spannableString.length() >= positions.get(i) + query.length()))
                    {
                        //text before the hit in the given color
                        spannableString.setSpan(new ForegroundColorSpan(color), offsetForQuestionAndAnswer, positions.get(i), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        offsetForQuestionAndAnswer = positions.get(i);

                        //the hit itself in yellow
                        spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), offsetForQuestionAndAnswer, offsetForQuestionAndAnswer + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //we are on last word (yellow word)
                    if (i == positions.size() - 1)
                    {
                        // After the last hit, any text left beyond it is given the base colour;
                        // that span stops at text.length() - 1.
                        if ((query.length() + offsetForQuestionAndAnswer) < text.length())
                        {
                            offsetForQuestionAndAnswer = offsetForQuestionAndAnswer + query.length();

                            //draw rest of text in the given color
                            if (spannableString.length() > text.length() - 1)
                            {
                                spannableString.setSpan(new ForegroundColorSpan(color), offsetForQuestionAndAnswer, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                    }

                }
                else  // hit at the start of the remaining text
                {
                    //must start from 0 position The text of query = yellow
                    spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), offsetForQuestionAndAnswer, offsetForQuestionAndAnswer + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    offsetForQuestionAndAnswer = offsetForQuestionAndAnswer + query.length();

                    if (i == positions.size() - 1)
                    {
                        if ((query.length() + offsetForQuestionAndAnswer) < text.length())
                        {
                            offsetForQuestionAndAnswer = offsetForQuestionAndAnswer + query.length();

                            //draw rest of text in the given color
                            if (spannableString.length() > text.length() - 1)
                            {
                                spannableString.setSpan(new ForegroundColorSpan(color), offsetForQuestionAndAnswer, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }


                    }
                    else
                    {
                        if (spannableString.length() > positions.get(i) + offsetForQuestionAndAnswer)
                        {
                            spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), offsetForQuestionAndAnswer, positions.get(i) + offsetForQuestionAndAnswer, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // Moves the offset to the end of the current hit, so the next plain span starts
                // right after it.
                offsetForQuestionAndAnswer = positions.get(i) + query.length();

            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return spannableString;

    }


    /**
     * Finds occurrences of query by repeatedly searching the substring after the previous hit and
     * adding back the skipped length. Example: "abab" with "ab" gives 0; searching "ab" from index
     * 2 finds 0, which is stored as 0 + 0 + 2 = 2; the next substring is empty, so the loop ends
     * with [0, 2].
     */
    private List<Integer> getPositionsListNew(String query, String text)
    {
        // The returnable list with the positions
        List<Integer> positions = new ArrayList<>();
        // String.indexOf returns -1 if the substring wasn't found.
        int currentPositionIncludeAllPrevPositionsLengthSum = text.indexOf(query);

        int prevPositionsSumLength = 0;

        while (currentPositionIncludeAllPrevPositionsLengthSum != -1)
        {
            // if found, add the position to the returnable list
            positions.add(currentPositionIncludeAllPrevPositionsLengthSum);

            //adding the length of all prev and adding prev indexes thru the loop
            prevPositionsSumLength = prevPositionsSumLength + currentPositionIncludeAllPrevPositionsLengthSum;
            try
            {
                String s = text.substring(prevPositionsSumLength + query.length());

                currentPositionIncludeAllPrevPositionsLengthSum = s.indexOf(query);

                if (currentPositionIncludeAllPrevPositionsLengthSum != -1)
                {
                    currentPositionIncludeAllPrevPositionsLengthSum = currentPositionIncludeAllPrevPositionsLengthSum + prevPositionsSumLength + query.length();
                }
                else
                {
                    break;
                }

            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }

        // returning the list
        return positions;

    }

    /**
     * Returns the start indexes of non-overlapping occurrences of query in currentText, in order.
     * The first hit comes from indexOf, and the next search starts just after it; once two or more
     * hits exist, each search starts query.length() past the newest one. Example: "ababab" with
     * "ab": 0 is found first, and searching from index 2 gives 2. Searching from 4 then gives 4,
     * and the next start of 6 leaves too little text, so the result is [0, 2, 4].
     */
    private List<Integer> getPositionsList(String query, String currentText)
    {
        // This list will have all the positions including prev postion length .
        List<Integer> positionsWithPrevPostionslength = new ArrayList<>();

        int intialPosition = currentText.indexOf(query);
        int prevPostion = -1;
        int positionSum = 0;
        int findNewPosition = 0; //0 - false 1 - true

        while (intialPosition != -1)
        {
            // Stops if a search returns the same index as the previous hit, which would otherwise
            // repeat that hit forever.
            if ((prevPostion != -1) && prevPostion == intialPosition)
            {
                break;
            }
            positionsWithPrevPostionslength.add(intialPosition);

            if (positionsWithPrevPostionslength.size() > 1)
            {
                positionSum = positionsWithPrevPostionslength.get(positionsWithPrevPostionslength.size() - 1) + query.length();
                findNewPosition = 1;
            }

            try
            {
                int nextPosition;
                if (findNewPosition != 0)
                {
                    // A search is made only if at least query.length() characters remain after
                    // positionSum; otherwise the list is complete.
                    if (currentText.length() >= positionSum + query.length())
                    {
                        nextPosition = currentText.substring(positionSum).indexOf(query);
                        if (nextPosition != -1)
                        {
                            nextPosition = nextPosition + positionSum;
                        }
                    }
                    else
                    {
                        break;
                    }
                    findNewPosition = 0;
                }
                else
                {
                    int searchStart = positionSum + intialPosition;
                    // Here the text must extend past the end of the first hit for another search;
                    // for "aaa" and "aa", the search over the remaining "a" finds nothing, giving
                    // [0], since hits never overlap.
                    if (currentText.length() > searchStart + query.length())
                    {
                        nextPosition = currentText.substring(searchStart + query.length()).indexOf(query);

                        if (nextPosition != -1)
                        {
                            nextPosition = nextPosition + searchStart + query.length();
                        }
                    }
                    else
                    {
                        break;
                    }
                }
                prevPostion = intialPosition;
                intialPosition = nextPosition;
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
        return positionsWithPrevPostionslength;
    }

    @Override
    public int getItemCount()
    {
        return faqItems.size();
    }
}
