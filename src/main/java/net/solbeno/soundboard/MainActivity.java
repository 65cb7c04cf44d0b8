/*
 * Shows a board's sounds in a three-column grid fed by a BoardViewModel for the "nature" board,
 * whose LiveData calls showContent with each Content it emits. Each valid delivery replaces the
 * adapter's list and then picks one prompt: the ToS dialog while the stored flag is unset, else
 * the rate dialog or the inline review block, as the content's rateDialogType asks. The adapter
 * reports taps back through the ActionListener methods below, which open links and dialogs, hide
 * the review block or toast a play error; most of them also post an analytics event on the shared
 * EventBus.
 */
package net.solbeno.soundboard;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import net.solbeno.bamboomodellib.BoardViewModel;
import net.solbeno.bamboomodellib.BoardViewModelFactory;
import net.solbeno.bamboomodellib.Content;
import net.solbeno.bamboomodellib.Item;
import net.solbeno.bamboouilib.dialog.InfoDialog;
import net.solbeno.bamboouilib.dialog.RateDialog;
import net.solbeno.bamboouilib.dialog.TosDialog;
import net.solbeno.bamboouilib.util.PlayStoreVisit;
import net.solbeno.soundboard.analytics.EventBus;
import net.solbeno.soundboard.analytics.LeaveReviewClickedEvent;
import net.solbeno.soundboard.analytics.OpenSoundEvent;
import net.solbeno.soundboard.analytics.RateClickedEvent;
import net.solbeno.soundboard.analytics.RateDialogCancelClicked;
import net.solbeno.soundboard.analytics.RateDialogRateClicked;
import net.solbeno.soundboard.analytics.ReviewExitClickedEvent;
import net.solbeno.soundboard.analytics.ReviewNoEvent;
import net.solbeno.soundboard.analytics.ReviewYesEvent;
import net.solbeno.soundboard.analytics.TosStatusUpdatedEvent;
import net.solbeno.soundboard.nature.R;

/**
 * The launcher: shows the board's sounds and joins them to the dialogs and the review block
 */
public class MainActivity extends AppCompatActivity implements SoundboardAdapter.ActionListener {

    /**
     * One TosDialog serves every delivery, so a repeated showContent while it is open does not
     * stack a second dialog (see DialogsTest).
     */
    private final TosDialog mTosDialog = new TosDialog();
    private SoundboardAdapter mAdapter;
    private Content mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        int itemSpacing = getResources().getDimensionPixelSize(R.dimen.item_spacing);
        mAdapter = new SoundboardAdapter(getResources().getDisplayMetrics(), itemSpacing, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Sounds take one column; the footer and the review block take the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example with eight sounds on a "review" board: positions 0 to 5 fill two rows of
                // three, the review block at 6 takes a full row, sounds 6 and 7 continue at 7 and
                // 8, and the footer fills the last row.
                return mAdapter.getItemViewType(position) == SoundboardAdapter.VIEW_TYPE_ITEM ? 1 : 3;
            }
        });
        RecyclerView sounds = findViewById(R.id.sounds);
        sounds.setLayoutManager(layoutManager);
        sounds.setAdapter(mAdapter);

        BoardViewModel viewModel = new ViewModelProvider(this, new BoardViewModelFactory("nature"))
                .get(BoardViewModel.class);
        // The activity as owner gets content only while started, and the latest value is replayed
        // after each restart, so showContent may run more than once.
        viewModel.contentLiveData.observe(this, this::showContent);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter releases its player and the player's cache.
        ((RecyclerView) findViewById(R.id.sounds)).setAdapter(null);
        super.onDestroy();
    }

    private void showContent(Content content) {
        mContent = content;
        // Invalid content, from a broken file or after the offline timeout, hides the grid behind
        // the error view and leaves the adapter's old list in place.
        findViewById(R.id.error).setVisibility(content.isValid() ? View.GONE : View.VISIBLE);
        findViewById(R.id.sounds).setVisibility(content.isValid() ? View.VISIBLE : View.GONE);
        if (!content.isValid()) {
            return;
        }
        boolean tosAccepted = getPreferences().getBoolean(getString(R.string.tos_accept_status), false);
        mAdapter.setSounds(content.items);
        // 1 shows the review block and 0 hides it; MainActivityTest shows the block still stays
        // out of a board with only three sounds.
        mAdapter.setShowReviewState(tosAccepted && "review".equals(content.rateDialogType) ? 1 : 0);
        mAdapter.notifyDataSetChanged();

        if (!tosAccepted) {
            mTosDialog.show(this, content.tosMessage, R.color.accent, () -> {
                getPreferences().edit().putBoolean(getString(R.string.tos_accept_status), true).apply();
                EventBus.getInstance().bus.post(new TosStatusUpdatedEvent());
                // The callbacks are Kotlin functions returning Unit, so a Java lambda has to
                // return something, and null is accepted there.
                return null;
            }, e -> {
                showMessage(e.getMessage());
                return null;
            });
        } else if ("dialog".equals(content.rateDialogType)) {
            new RateDialog().show(this, R.color.accent, () -> {
                new PlayStoreVisit().openAppPage(this, "rateApp", () -> null);
                EventBus.getInstance().bus.post(new RateDialogRateClicked());
                return null;
            }, () -> {
                EventBus.getInstance().bus.post(new RateDialogCancelClicked());
                return null;
            });
        }
    }

    /**
     * The preferences named after the app, which Tracker reads too
     */
    private SharedPreferences getPreferences() {
        return getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOpenClicked(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        EventBus.getInstance().bus.post(new OpenSoundEvent());
    }

    @Override
    public void onInfoClicked(String id) {
        // Linear search by id: every matching sound opens its own dialog, so duplicate ids stack
        // dialogs and an unknown id opens none; equals is called on the argument, so items without
        // an id are skipped.
        for (Item item : mContent.items) {
            if (id.equals(item.getId())) {
                // The info message is a format whose two slots take the keywords, then the id:
                // "Keywords %s, id %s" becomes "Keywords kw 1, id s1"; a blank one falls back to
                // the bundled text.
                new InfoDialog().show(this, mContent.infoMessage, item.getKeywords(), id, R.color.accent);
            }
        }
    }

    @Override
    public void onReviewRateClicked() {
        EventBus.getInstance().bus.post(new RateClickedEvent());
    }

    @Override
    public void onReviewLeaveFeedbackClicked() {
        EventBus.getInstance().bus.post(new LeaveReviewClickedEvent());
    }

    @Override
    public void onReviewYesClicked() {
        EventBus.getInstance().bus.post(new ReviewYesEvent());
    }

    @Override
    public void onReviewNoClicked() {
        EventBus.getInstance().bus.post(new ReviewNoEvent());
    }

    @Override
    public void onReviewExitClicked() {
        // Hides the block only until the next delivery, which sets the state again from
        // rateDialogType; after closing, the sound that sat at 7 moves up to 6.
        mAdapter.setShowReviewState(0);
        mAdapter.notifyDataSetChanged();
        EventBus.getInstance().bus.post(new ReviewExitClickedEvent());
    }

    @Override
    public void onPlayError() {
        showMessage(getString(R.string.play_error));
    }
}
