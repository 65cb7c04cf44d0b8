/*
 * Feeds a RecyclerView grid of sound buttons, an optional review block and a closing footer, and
 * plays one sound at a time through a shared AudioPlayer. List positions are mapped to sound
 * indices by getItemPosition and getViewPosition, which shift by one from index 6 on while the
 * review state is nonzero; getFooterIndex and getItemCount follow the same rule. mActivePosition
 * holds the sound index of the button drawn as active and is changed both by clicks and by player
 * callbacks, each followed by notifyItemChanged so the button background redraws. The player
 * exists only between onAttachedToRecyclerView and onDetachedFromRecyclerView, and nothing shows
 * until setSounds is called. User actions go out through ActionListener and are also posted as
 * events on the EventBus.
 */
package net.solbeno.soundboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.fabric.sdk.android.services.network.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.solbeno.bamboomodellib.Item;
import net.solbeno.bamboouilib.util.PlayStoreVisit;
import net.solbeno.bamboouilib.view.FeedbackView;
import net.solbeno.sinatra.AudioPlayer;
import net.solbeno.soundboard.analytics.EventBus;
import net.solbeno.soundboard.analytics.GoToPlayMarketEvent;
import net.solbeno.soundboard.analytics.InfoClicked;
import net.solbeno.soundboard.analytics.PlaySoundEvent;
import net.solbeno.soundboard.analytics.TosClickedEvent;
import net.solbeno.soundboard.nature.R;

/**
 * The soundboard adapter handles displaying and playing of sounds
 */
public class SoundboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = SoundboardAdapter.class.getSimpleName();

    /**
     * View position of the review block, and also the first sound index that shifts by one while
     * the review shows.
     */
    private static final int USER_REVIEW_INDEX = 6;
    /**
     * View type numbers returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final int VIEW_TYPE_REVIEW = 3;

    /**
     * A sound index, not a view position, of the sound last started; -1 means none. bindItem
     * compares it with the sound index to pick the active background.
     */
    private int mActivePosition = -1;
    /**
     * Created on attach and released on detach; it is null before attach, and each click listener
     * keeps the instance that was current when it was bound.
     */
    private AudioPlayer mPlayer;
    private final int mItemSpacing;
    private final DisplayMetrics mDisplayMetrics;
    /**
     * Zero hides the review block and any other value shows it; every position mapping reads it.
     */
    private int showReviewState = 0;

    private final ActionListener mActionListener;

    /**
     * Click handler for one sound button; it captures the sound's data at bind time, so a click
     * does not read mSounds again.
     */
    private class SoundClickListener implements View.OnClickListener {
        private final Uri uri;
        private final AudioPlayer player;
        private final int position;
        private final String author;
        private final String id;
        private final String deeplink;

        public SoundClickListener(
                Uri uri, AudioPlayer player, int position, String author, String id, String deeplink) {
            this.uri = uri;
            this.player = player;
            this.position = position;
            this.author = author;
            this.id = id;
            this.deeplink = deeplink;
        }

        @Override
        public void onClick(View view) {
            // A second tap on the sound that is playing stops it and clears the active index.
            if (player.isPlaying() && mActivePosition == position) {
                player.stop();
                mActivePosition = -1;
                notifyItemChanged(getViewPosition(position));
            } else {
                // The old button is redrawn before mActivePosition moves, because getViewPosition
                // is given the old index; then the new one is redrawn. Example: with the review
                // shown, switching from sound 7 to sound 2 refreshes view positions 8 and 2.
                player.stop();
                notifyItemChanged(getViewPosition(mActivePosition));
                mActivePosition = position;
                player.prepare(uri);
                player.play();
                notifyItemChanged(getViewPosition(mActivePosition));
                // The snackbar and the PlaySoundEvent come only when a sound starts, never when it
                // is stopped.
                showSnackbar(view);
                EventBus.getInstance().bus.post(new PlaySoundEvent(id));
            }
        }

        /**
         * Builds a long snackbar, removes its padding and hides its own text, then appends an
         * inflated layout with the author line and two action buttons.
         */
        public void showSnackbar(View view) {
            Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
            layout.setPadding(0, 0, 0, 0);
            TextView textView = layout.findViewById(android.support.design.R.id.snackbar_text);
            // INVISIBLE keeps the view in the layout while showing nothing, so only the added
            // layout is seen.
            textView.setVisibility(View.INVISIBLE);

            LayoutInflater inflater = (LayoutInflater) view.getContext() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; its layout params are given when it is added to the
            // snackbar below.
            View snackbarView = inflater.inflate(R.layout.snackbar_two_actions, null);

            String authorLabel = view.getContext().getString(R.string.author);
            // The label and the author name are joined with one space.
            String uploader = String.format("%s %s", authorLabel, author);

            TextView textViewUploaderInfo = snackbarView.findViewById(R.id.text);
            textViewUploaderInfo.setText(uploader);

            TextView openInfoButton = snackbarView.findViewById(R.id.info);
            openInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionListener.onInfoClicked(id);
                    EventBus.getInstance().bus.post(new InfoClicked());
                }
            });

            TextView openButton = snackbarView.findViewById(R.id.open);
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String openLink;
                    // A null or empty deeplink falls back to a web link built from the sound id.
                    if (deeplink != null && !"".equals(deeplink)) {
                        openLink = deeplink;
                    } else {
                        openLink = "https://www.soundboard.example/ringtone/" + id;
                    }
                    mActionListener.onOpenClicked(openLink);
                }
            });

            // Full width, so the custom layout spans the whole snackbar.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(snackbarView, params);
            snackbar.show();
        }
    }

    /**
     * displayMetrics and itemSpacing are used only in bindItem to size each square sound cell.
     */
    public SoundboardAdapter(
            final DisplayMetrics displayMetrics,
            final int itemSpacing, ActionListener actionListener) {
        mDisplayMetrics = displayMetrics;
        mItemSpacing = itemSpacing;
        mActionListener = actionListener;
    }

    /**
     * @return index of the footer, the last item of the recycler view
     */
    private int getFooterIndex() {
        // The footer is always last. With 10 sounds and the review shown, positions are 0-5
        // sounds, 6 review, 7-10 sounds, 11 footer. With fewer than 6 sounds the review has no
        // place and does not show.
        return showReviewState == 0 || mSounds.size() < USER_REVIEW_INDEX
                ? mSounds.size()
                : mSounds.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Uses the application context, so the player keeps no reference to the activity that
        // hosts the RecyclerView.
        mPlayer = new AudioPlayer(recyclerView.getContext().getApplicationContext());
        mPlayer.setListener(
                new AudioPlayer.Listener() {
                    @Override
                    public void onPlayerStateChanged(int state) {
                        // The index is read before it may be cleared, so the button that was
                        // active is the one redrawn.
                        int position = mActivePosition;
                        // Only state 7 clears the active index; every state change still redraws
                        // that button.
                        if (7 == state) {
                            mActivePosition = -1;
                        }
                        notifyItemChanged(getViewPosition(position));
                    }

                    @Override
                    public void onPlayerProgressInfo(long position, long duration) {}

                    @Override
                    public void onPlayerError(Exception e) {
                        // On an error the active button is reset and redrawn before the listener
                        // is told.
                        int position = mActivePosition;
                        mActivePosition = -1;
                        notifyItemChanged(getViewPosition(position));
                        mActionListener.onPlayError();
                    }
                });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Sound listeners bound earlier still hold this released player until their cells are
        // bound again.
        mPlayer.release();
        mPlayer.setListener(null);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first. With 5 sounds and a nonzero review state the footer is
        // position 5 and position 6 never exists, so the review block does not appear.
        if (position == getFooterIndex()) {
            return VIEW_TYPE_FOOTER;
        } else if (isReviewPosition(position)) {
            return VIEW_TYPE_REVIEW;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View itemView;
        switch (viewType) {
            case VIEW_TYPE_FOOTER:
                itemView = inflater.inflate(R.layout.grid_footer, parent, false);
                return new FooterViewHolder(itemView);
            case VIEW_TYPE_REVIEW:
                itemView = inflater.inflate(R.layout.grid_review, parent, false);
                return new ReviewViewHolder(itemView);
            default:
                // The default branch serves VIEW_TYPE_ITEM.
                itemView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
                return new SoundViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The review block needs no binding, because its listeners are all set in the
        // ReviewViewHolder constructor.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                // Sound holders get the sound index, not the view position.
                bindItem((SoundViewHolder) holder, getItemPosition(position));
                break;
            case VIEW_TYPE_FOOTER:
                bindFooter(holder);
        }
    }

    /**
     * Maps a position of the recycler view to an index in the sound list. While the review block
     * is shown, positions from the review index on shift one down.
     * @param position position of the recycler view
     * @return item position
     */
    private int getItemPosition(int position) {
        if (position >= USER_REVIEW_INDEX && showReviewState != 0) {
            return position - 1;
        } else {
            return position;
        }
    }

    /**
     * Inverse of getItemPosition: turns a sound index into its view position, so sound 6 is drawn
     * at position 7 while the review shows. Used with mActivePosition to ask for redraws.
     */
    private int getViewPosition(int position) {
        if (position >= USER_REVIEW_INDEX && showReviewState != 0) {
            return position + 1;
        } else {
            return position;
        }
    }

    private boolean isReviewPosition(int position) {
        return position == USER_REVIEW_INDEX && showReviewState != 0;
    }

    private void bindItem(SoundViewHolder holder, int position) {
        // Three square cells per row with four spacings, the two edges and two gaps. Example: 1080
        // px wide with 12 px spacing gives (1080 - 48) / 3 = 344 px per side.
        int width = (mDisplayMetrics.widthPixels - (mItemSpacing * 4)) / 3;
        holder.root.getLayoutParams().width = width;
        holder.root.getLayoutParams().height = width;

        Item sound = mSounds.get(position);
        holder.title.setText(sound.getTitle());

        Uri uri = Uri.parse(sound.getDownloadurl());
        // The listener keeps the sound index, which is what mActivePosition is compared with.
        holder.sound.setOnClickListener(new SoundClickListener(uri, mPlayer, position,
                sound.getAuthor(), sound.getId(), sound.getDeeplink()));

        // Recycled holders must get a background in both cases, or a reused cell could keep the
        // active look.
        if (position == mActivePosition) {
            holder.sound.setBackgroundResource(R.drawable.button_active);
        } else {
            holder.sound.setBackgroundResource(R.drawable.button_inactive);
        }

    }

    /**
     * Fills the footer with the promo and terms texts and sets their click handlers again on every
     * bind.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

        String promoCopy = holder.itemView.getContext().getString(R.string.promo_copy);
        // Html.fromHtml turns the markup in the string resource into styled text.
        Spanned spanned = Html.fromHtml(promoCopy);
        footerViewHolder.promoCopy.setText(spanned);

        footerViewHolder.goToPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page through PlayStoreVisit with a URL-encoded name and a
                // callback that does nothing.
                new PlayStoreVisit().openSolbenoPage(footerViewHolder.itemView.getContext(),
                        UrlUtils.urlEncode("soundboard_nature"), () -> null);
                EventBus.getInstance().bus.post(new GoToPlayMarketEvent());
            }
        });

        String tos = holder.itemView.getContext().getString(R.string.tos);
        spanned = Html.fromHtml(tos);
        footerViewHolder.tos.setText(spanned);

        footerViewHolder.tos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit ACTION_VIEW intent lets the system choose an app to show the terms
                // page.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://soundboard.example/terms/"));
                footerViewHolder.itemView.getContext().startActivity(intent);
                EventBus.getInstance().bus.post(new TosClickedEvent());
            }
        });
        footerViewHolder.version.setText("1.5-0.1500");
    }

    /**
     * Holds the views of one sound cell; root is resized to a square in bindItem.
     */
    public static class SoundViewHolder extends RecyclerView.ViewHolder {
        ImageButton sound;
        TextView title;
        View root;

        public SoundViewHolder(View itemView) {
            super(itemView);
            sound = itemView.findViewById(R.id.button);
            title = itemView.findViewById(R.id.title);
            root = itemView.findViewById(R.id.root);
        }
    }

    /**
     * Holds the footer views filled by bindFooter.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView promoCopy;
        Button goToPlay;
        TextView tos;
        TextView version;

        public FooterViewHolder(View itemView) {
            super(itemView);
            promoCopy = itemView.findViewById(R.id.promo_copy);
            goToPlay = itemView.findViewById(R.id.go_to_play_market);
            tos = itemView.findViewById(R.id.tos);
            version = itemView.findViewById(R.id.version);
        }
    }
    // User review
    public class ReviewViewHolder extends RecyclerView.ViewHolder {

        ImageView close;

        /**
         * An inner class, not static, because its listeners call mActionListener of the enclosing
         * adapter; all wiring happens once here.
         */
        public ReviewViewHolder(View itemView) {
            super(itemView);
            close = itemView.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionListener.onReviewExitClicked();
                }
            });

            FeedbackView feedbackView = itemView.findViewById(R.id.feedback);
            feedbackView.setFeedbackEmail(itemView.getResources().getString(R.string.feedbackEmail));
            feedbackView.setAppName("nature");
            // Each FeedbackView answer maps to one ActionListener call; the close button and the
            // no answers to feedback and rating all end in onReviewExitClicked. Returning null
            // meets the Kotlin Function0<Unit> signature from Java.
            feedbackView.setLikeYesListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    mActionListener.onReviewYesClicked();
                    return null;
                }
            });
            feedbackView.setLikeNoListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    mActionListener.onReviewNoClicked();
                    return null;
                }
            });
            feedbackView.setFeedbackYesListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    mActionListener.onReviewLeaveFeedbackClicked();
                    return null;
                }
            });
            feedbackView.setFeedbackNoListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    mActionListener.onReviewExitClicked();
                    return null;
                }
            });
            feedbackView.setRateYesListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    mActionListener.onReviewRateClicked();
                    return null;
                }
            });
            feedbackView.setRateNoListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    mActionListener.onReviewExitClicked();
                    return null;
                }
            });
        }
    }

    // Adapter methods
    private List<Item> mSounds;
    /**
     * Copies the items into a new list, so later changes to the caller's list leave the adapter as
     * it is; the view is not notified.
     */
    public void setSounds(List<Item> sounds) {
        mSounds = new ArrayList<>();
        mSounds.addAll(sounds);
    }

    /**
     * Any nonzero value shows the review block, once there are six sounds. It does not notify
     * the view, and it changes every view position from 6 on.
     */
    public void setShowReviewState(int reviewState) {
        this.showReviewState = reviewState;
    }

    @Override
    public int getItemCount() {
        // One footer block, plus the review block when it shows.
        // Before setSounds is called the list is empty, so not even the footer shows.
        return mSounds != null ? getFooterIndex() + 1 : 0;
    }

    // Interface
    public interface ActionListener {
        /**
         * Receives either the sound's deeplink or the fallback web link built from its id.
         */
        void onOpenClicked(String link);
        void onInfoClicked(String id);
        void onReviewRateClicked();
        void onReviewLeaveFeedbackClicked();
        void onReviewYesClicked();
        void onReviewNoClicked();
        void onReviewExitClicked();
        /**
         * Called after the player reports an error and the active button has been reset.
         */
        void onPlayError();
    }
}
