/*
 * Adapts a list of chat messages to a RecyclerView, with one row per message and an optional
 * pagination footer kept at position 0 (the top of the list). getItemViewType asks
 * ChipType.resolveChipAction for each message's row kind, onCreateViewHolder inflates a matching
 * layout, and onBindViewHolder dispatches on the holder class. Plain, carousel and chip rows all
 * pass through bindMessage, which lays out the bubble for user or agent, renders the message
 * fragments, and handles the show-original toggle, timestamp and long press. Chip rows built for
 * the last message take their labels from CallbackRegistry or from the message's collection
 * fragment, capped at maxChipCount. Fields such as carouselMultiSelect, showAvatar and status are
 * shared between the type, create and bind calls, so the order of those calls affects the result.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest;
import app.support.chat.sdk.ui.RecordActionListener;
import brinoria.r960c017c.m21339b33.k95b3d496.ui.holder.ErrorViewHolder;
import brinoria.r960c017c.m21339b33.k95b3d496.ui.holder.PaginationAlertViewHolder;
import app.freshchat.api.ResultStatus;
import analytics.events2.AppInfo;
import analytics.events2.CalendarUtils;
import analytics.events2.ChatDateFormatter;
import analytics.events2.ChipType;
import analytics.events2.DisplayUtils;
import analytics.events2.ErrorLogger;
import analytics.events2.ImageUtils;
import analytics.events2.InviteViewFactory;
import app.util.MessageHelper;
import analytics.events2.MessageTranslations;
import analytics.events2.MessageViewBuilder;
import analytics.events2.StringUtils;
import analytics.events2.ThemeResources;
import analytics.events2.CollectionUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.core.AppPreferences;
import brinoria.r960c017c.m21339b33.k95b3d496.core.CallbackRegistry;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import app.attachment.CalendarTimeSlotViewModel;
import app.attachment.ListPresenter;
import app.attachment.MessageTextHelper;
import app.message.model.Message2;
import app.message.model.Participant;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.CalendarEventFragment;
import app.fragment.CallbackButtonFragment;
import app.fragment.CarouselCardDefaultFragment;
import app.fragment.CarouselReadOnlyFragment;
import app.fragment.CollectionFragment;
import app.fragment.DropDownOption;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;
import app.fragment.FragmentType;
import app.fragment.ListItem;
import app.fragment.MultiSelectCheckedButtonFragment;
import app.fragment.UnsupportedFragment;
import chat.ui.CalendarTimeSlotCardView;
import chat.ui.ChatDialog;
import chat.ui.CarouselCard.CardClickListener;
import chat.ui.CarouselCard.FragmentSelectionListener;
import chat.ui.CarouselCard.MultiselectCardListener;
import mediaplayer.countdown.OneShotCountDown;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "brinoria.r960c017c.m21339b33.k95b3d496.a.p";
    /**
     * View-type ints come from the ChipAction enum, so the values getItemViewType returns through
     * asInt() match the comparisons in onCreateViewHolder.
     */
    private final int carouselType = ChipType.ChipAction.CAROUSEL.asInt();
    private final int carouselCardType = ChipType.ChipAction.CAROUSEL_CARD.asInt();
    private final int calendarEventType = ChipType.ChipAction.CALENDAR_EVENT.asInt();
    private final int plainTextType = ChipType.ChipAction.PLAIN_TEXT.asInt();
    private final int carouselReadOnlyType = ChipType.ChipAction.CAROUSEL_READ_ONLY.asInt();
    private final int singleSelectType = ChipType.ChipAction.SINGLE_SELECT_BUTTON.asInt();
    private final int multiSelectCheckedType = ChipType.ChipAction.MULTI_SELECT_CHECKED_BUTTON.asInt();
    private final int multiSelectButtonsType = ChipType.ChipAction.MULTI_SELECT_BUTTONS.asInt();
    /**
     * Replaced with a new adapter every time a carousel row is bound, so getCarouselAdapter
     * returns the adapter of the most recently bound carousel.
     */
    CarouselAdapter carouselAdapter;
    /**
     * These listeners are package-visible and set only through the public setters further down.
     */
    OnActionSelectedListener actionListener;
    OnChipSelectedListener chipSelectionListener;
    OnChipsContainerListener chipsContainerListener;
    // chips shown before the overflow chip takes their place
    private final int maxChipCount = 10;
    /**
     * Carousel rows of this type share the carousel layout with carouselType and
     * carouselReadOnlyType in onCreateViewHolder.
     */
    private final int carouselMultiSelectType = ChipType.ChipAction.CAROUSEL_MULTI_SELECT.asInt();
    private OnMessageBoundListener messageBoundListener;
    /**
     * Written by getItemViewType for whichever position it was last asked about, and reset by the
     * carousel-card bind branch; the carousel branch of onBindViewHolder reads it to pick the
     * multi-select adapter.
     */
    private boolean carouselMultiSelect;
    /**
     * Passed unchanged into every ChipType.resolveChipAction call made from getItemViewType.
     */
    private boolean showNewMessagesDivider;
    /**
     * Alias of the message that gets the new-messages divider; an empty value turns the divider
     * off (see isNewSenderGroup).
     */
    private String groupAlias;
    /**
     * Starts as INIT_LOADING, which shouldShowFooter does not accept, so no footer row exists
     * until setStatus or a footer bind moves it to another state.
     */
    private ResultStatus status = ResultStatus.INIT_LOADING;
    private boolean hasMore;
    /**
     * Handed to ErrorViewHolder when the load-failed footer is bound.
     */
    private final RecordActionListener loadMoreCallback;
    private RecyclerView carouselRecyclerView;
    /**
     * Boxed so null can mean "not known yet"; initAvatarVisibility fills it from the first holder
     * created, and it never changes after that.
     */
    private Boolean showAvatar;
    /**
     * Card indices mapped to selection state, applied to carousel cards by index when a
     * multi-select carousel is bound.
     */
    private SparseBooleanArray selectedPositions;
    /**
     * The three card listeners are forwarded to every CarouselAdapter this class creates.
     */
    private CardClickListener viewListener;
    private MultiselectCardListener buttonListener;
    private FragmentSelectionListener submitListener;
    /**
     * Used by addCallbackChips to build registry items from the message list when CallbackRegistry
     * holds none.
     */
    private ListPresenter messageProcessor;
    /**
     * The caller's list is stored as is, so changes the caller makes to it show up in the next
     * count or bind.
     */
    private final List<Message2> messages;
    private final LayoutInflater inflater;
    private final MessageViewBuilder fragmentRenderer;
    private final InviteViewFactory.InviteListener attachmentRenderer;
    /**
     * Maps a message user alias to its participant; findAgentByAlias guards against an empty map
     * or alias.
     */
    private final Map<String, Participant> agentsByAlias;
    /**
     * Read once in the constructor, so a later change to the preference has no effect on this
     * adapter.
     */
    private final boolean teamMemberInfoVisible;
    /**
     * Theme fallback for agent avatars when no picture URL is found; bindAvatar uses it only when
     * greater than zero.
     */
    private final int teamMemberAvatarResId;
    /**
     * Last fallback in bindAvatar, used when there is neither a URL nor a theme icon.
     */
    private final Drawable defaultAvatar;
    /**
     * Horizontal carousels get a right gap between cards, and the vertical card list gets a bottom
     * gap; one instance of each is shared by every RecyclerView it decorates.
     */
    private final SpacingItemDecoration carouselSpacing;
    private final SpacingItemDecoration cardVerticalSpacing;
    /**
     * Theme-resolved drawable ids for agent (left) and user (right) bubbles, looked up again as
     * drawables on every bind.
     */
    private final int leftBubbleDrawableId;
    private final int rightBubbleDrawableId;
    /**
     * Chosen by upload state: 1 selects the sent icon, and any other value selects the pending
     * icon.
     */
    private final Drawable sentStatusIcon;
    private final Drawable pendingStatusIcon;
    private final String defaultAgentName;
    private final String deeplinkUrl;
    private final String faqDeeplinkUrl;
    private final float messageLineSpacingExtra;
    private final float messageLineSpacingMultiplier;
    private final AppPreferences settings;
    private final HashMap<String, OneShotCountDown> pendingRequests = new HashMap<>();
    /**
     * Ids of messages whose original content has been revealed; bindMessage renders the original
     * again for any id in this set, so the state survives view recycling.
     */
    Set<Long> revealedMessageIds = new HashSet<>();
    /**
     * Caller's long-press callback, wrapped per row by bindLongClick.
     */
    final OnMessageLongClickListener messageLongClickListener;
    final Context context;
    /**
     * Set to 20% of the screen width, for example 216 px on a 1080 px screen, and used as padding
     * on the side of the row away from the bubble.
     */
    final int bubbleMaxWidth;
    /**
     * Size of the show-original button; a value of 0 makes bindShowOriginalButton measure the
     * button after layout instead.
     */
    int translationButtonSize;
    /**
     * Accessibility descriptions that pair with sentStatusIcon and pendingStatusIcon.
     */
    private String uploadSuccessDescription;
    private String uploadPendingDescription;

    /**
     * Resolves all theme attributes, dimensions, drawables and strings once, so binding only reads
     * fields.
     */
    public MessageListAdapter(Context context,
                               List<Message2> messageList,
                               Map<String, Participant> agentMap,
                               OnMessageLongClickListener longClickListener,
                               InviteViewFactory.InviteListener inviteListener,
                               RecordActionListener loadMoreCallback,
                               ListPresenter messageProcessor) {
        this.context = context;
        this.messages = messageList;
        this.inflater = LayoutInflater.from(context);
        this.settings = AppPreferences.getInstance(context.getApplicationContext());
        this.fragmentRenderer = new MessageViewBuilder(context);

        this.agentsByAlias = agentMap;
        this.teamMemberInfoVisible = settings.isTeamMemberInfoVisible();
        this.teamMemberAvatarResId = ThemeResources.getAttrResourceId(context,
                R.attr.freshchatTeamMemberAvatarIcon, false);

        this.defaultAvatar = AppInfo.getDefaultAvatar(context);

        this.carouselSpacing = new SpacingItemDecoration(
                context.getResources().getDimensionPixelSize(R.dimen.freshchat_carousel_card_spacing), 0);
        this.cardVerticalSpacing = new SpacingItemDecoration(0,
                context.getResources().getDimensionPixelSize(R.dimen.freshchat_carousel_card_vertical_spacing));
        this.translationButtonSize = context.getResources().getDimensionPixelSize(R.dimen.freshchat_translation_toggle_btn_dimension);

        this.messageProcessor = messageProcessor;
        this.leftBubbleDrawableId = ThemeResources.getThemeAttrResourceId(context, R.attr.freshchatChatBubbleLeft);
        this.rightBubbleDrawableId = ThemeResources.getThemeAttrResourceId(context, R.attr.freshchatChatBubbleRight);
        // Truncated to int after scaling, for example 1080 × 0.2 = 216.
        this.bubbleMaxWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.2f);

        Resources resources = context.getResources();
        this.sentStatusIcon = resources.getDrawable(R.drawable.freshchat_ic_message_status_sent);
        this.pendingStatusIcon = resources.getDrawable(R.drawable.freshchat_ic_message_status_pending);
        this.defaultAgentName = getDefaultAgentName(context);
        this.deeplinkUrl = resources.getString(R.string.freshchat_chat_deeplink);
        this.faqDeeplinkUrl = resources.getString(R.string.freshchat_chat_deeplink_faq);

        this.messageLongClickListener = longClickListener;

        this.attachmentRenderer = inviteListener;
        this.loadMoreCallback = loadMoreCallback;
        this.messageLineSpacingExtra = ThemeResources.getDimensionSize(context,
                R.dimen.freshchat_message_view_line_spacing_extra);
        // The line spacing multiplier is stored as a dimension resource and read through
        // TypedValue.getFloat as a plain float.
        TypedValue typedValue = ThemeResources.getTypedValue(resources, R.dimen.freshchat_message_view_line_spacing_multiplier);
        this.messageLineSpacingMultiplier = typedValue.getFloat();

        this.uploadSuccessDescription = resources.getString(R.string.freshchat_content_description_upload_status_success);
        this.uploadPendingDescription = resources.getString(R.string.freshchat_content_description_upload_status);
    }

    /**
     * Returns null for a null message and otherwise starts from defaultName. Only when
     * showAgentName is set and the message is FREDDY_BOT, BOT or user type 2 does it swap in the
     * agent's first name, falling back to the message user name. Example: a BOT message whose
     * alias maps to a participant named "Ana" gives "Ana"; with showAgentName false it gives the
     * default name.
     */
    private String resolveDisplayName(Message2 message, boolean showAgentName, String defaultName) {
        String agentFirstName = null;
        if (message == null) return null;
        Participant agent = findAgentByAlias(message.getMessageUserAlias());
        if (agent != null && StringUtils.isNotEmpty(agent.getFirstName())) {
            agentFirstName = agent.getFirstName();
        }
        String displayName = defaultName;
        if (showAgentName && (message.getMessageType() == Message2.MessageType.FREDDY_BOT.getIntValue()
                || message.getMessageType() == Message2.MessageType.BOT.getIntValue()
                || message.getMessageUserType() == 2)) {
            // An empty default name is returned unchanged even for bots, and bindMessage then
            // hides the name view.
            if (!StringUtils.isNotEmpty(displayName)) {
                return displayName;
            }
            if (StringUtils.isNotEmpty(agentFirstName)) {
                displayName = agentFirstName;
            } else if (StringUtils.isNotEmpty(message.getMessageUserName())) {
                displayName = message.getMessageUserName();
            }
        }
        return displayName;
    }

    private void bindTimestamp(Context context, TextView timeView, long createdMillis) {
        if (context == null || timeView == null) return;
        int visibility;
        // Values of 100 ms or less count as an unset creation time, so 0 hides the time view
        // instead of showing the epoch.
        if (createdMillis > 100L) {
            String timestamp = ChatDateFormatter.formatTimestamp(context, createdMillis);
            timeView.setText(timestamp);
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        timeView.setVisibility(visibility);
    }

    /**
     * Keeps the toggle's accessibility label matching the original container's current visibility.
     */
    void updateShowOriginalDescription(View showOriginalButton, boolean originalVisible) {
        int labelRes = originalVisible
                ? R.string.freshchat_content_description_hide_original_content
                : R.string.freshchat_content_description_show_original_content;
        showOriginalButton.setContentDescription(context.getString(labelRes));
    }

    private void renderFragments(LinearLayout container, Message2 message, boolean showTranslation, boolean fromUser, boolean interactive) {
        // Holders are recycled, so the old message's fragment views are cleared before new ones
        // are added; an empty fragment list leaves the container empty.
        container.removeAllViews();
        if (CollectionUtils.isEmpty(message.getMessageFragments())) return;
        for (ListItem fragment : message.getMessageFragments()) {
            // Read-only carousel fragments produce no view in this container.
            if (fragment instanceof CarouselReadOnlyFragment) continue;
            View view = fragmentRenderer.createFragmentView(container,
                    fragment, showTranslation, interactive, fromUser,
                    message.getAlias(), message.getPlaceHolderMeta());
            // The renderer may return null for a fragment, and such a fragment is skipped; text
            // styling is applied before the view is attached.
            if (view != null) {
                applyFragmentTextStyle(fromUser, fragment, view);
                container.addView(view);
            }
        }
    }

    private void initAvatarVisibility(MessageViewHolder holder) {
        // Whichever holder is created first decides avatar visibility for all rows, using its
        // layout's initial avatar visibility.
        if (showAvatar == null) {
            showAvatar = holder.getAvatarView().getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Each branch sets every view property it touches, because one holder can be recycled from a
     * user message to an agent message and back. User messages align to the end with the right
     * bubble and an upload-status icon. Agent messages align to the start with avatar, name,
     * translation toggle and divider. After the branch come fragment rendering, the revealed
     * original, special content, the timestamp and the long-press listener.
     */
    private void bindMessage(MessageViewHolder holder, Message2 message) {
        boolean fromUser = message.isUserMessage();
        boolean showTranslation;
        boolean showDivider;

        if (fromUser) {
            holder.getRootLayout().setHorizontalGravity(Gravity.END);
            Drawable bubbleDrawable = ThemeResources.getDrawable(context, rightBubbleDrawableId);
            if (bubbleDrawable != null) {
                holder.getContentWrapper().setBackground(bubbleDrawable);
            }
            holder.getAvatarView().setVisibility(View.GONE);
            holder.getUserNameView().setVisibility(View.GONE);
            holder.getUploadStatusView().setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams timeStatusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            timeStatusParams.gravity = Gravity.END;
            timeStatusParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.freshchat_time_status_layout_right_margin);
            holder.getTimeStatusLayout().setLayoutParams(timeStatusParams);
            holder.getUploadStatusView().setImageDrawable(getUploadStatusIcon(message.getUploadState()));
            holder.getUploadStatusView().setContentDescription(getUploadStatusDescription(message.getUploadState()));
            ViewUtils.setGone(holder.getShowOriginalButton());
            // The user branch passes bubbleMaxWidth and the user start margin to
            // setHorizontalPadding in the opposite order from the agent branch, so the free space
            // sits on the other side.
            ViewUtils.setHorizontalPadding(context, holder.getRootLayout(), bubbleMaxWidth, context.getResources().getDimensionPixelSize(R.dimen.freshchat_message_item_user_start_margin));
            ViewUtils.setTextAppearanceResource(context, holder.getTimeView(), R.attr.freshchatUserMessageTimeTextStyle);
            showDivider = false;
            showTranslation = false;
        } else {
            boolean shouldShowTranslation = MessageTranslations.shouldShowTranslation(context, message);
            // Decides the divider here, and the shared step after the branch applies it.
            boolean showNewMessageDivider = isNewSenderGroup(message);
            holder.getRootLayout().setHorizontalGravity(Gravity.START);
            Drawable bubbleDrawable = ThemeResources.getDrawable(context, leftBubbleDrawableId);
            if (bubbleDrawable != null) {
                holder.getContentWrapper().setBackground(bubbleDrawable);
            }
            bindAvatar(holder, message);
            LinearLayout.LayoutParams timeStatusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            timeStatusParams.gravity = Gravity.START;
            holder.getTimeStatusLayout().setLayoutParams(timeStatusParams);
            String resolvedName = resolveDisplayName(message, teamMemberInfoVisible, defaultAgentName);
            if (StringUtils.isNotEmpty(resolvedName)) {
                holder.getUserNameView().setVisibility(View.VISIBLE);
                holder.getUserNameView().setText(resolvedName);
            } else {
                holder.getUserNameView().setVisibility(View.GONE);
            }
            holder.getUploadStatusView().setVisibility(View.GONE);
            // Unboxing showAvatar is safe here because every holder that reaches bindMessage comes
            // from an onCreateViewHolder path that calls initAvatarVisibility.
            int avatarResId = showAvatar ? R.dimen.freshchat_message_item_agent_start_margin : R.dimen.freshchat_message_item_agent_info_invisible_start_margin;
            ViewUtils.setHorizontalPadding(context, holder.getRootLayout(), context.getResources().getDimensionPixelSize(avatarResId), bubbleMaxWidth);
            ViewUtils.setTextAppearanceResource(context, holder.getTimeView(), R.attr.freshchatTeamMemberMessageTimeTextStyle);
            // Runs after the padding above and may replace that padding when the translation
            // toggle is shown.
            bindShowOriginalButton(holder, message, shouldShowTranslation);
            updateShowOriginalDescription(holder.getShowOriginalButton(),
                    holder.getOriginalMessageContainer().getVisibility() == View.VISIBLE);
            showTranslation = shouldShowTranslation;
            showDivider = showNewMessageDivider;
        }

        View newMessagesDivider = holder.getNewMessagesDivider();
        if (showDivider) {
            ViewUtils.setVisible(newMessagesDivider);
        } else {
            ViewUtils.setGone(newMessagesDivider);
        }
        // The original container is hidden on every bind and shown again only for ids in
        // revealedMessageIds, so a recycled row does not show another message's original.
        ViewUtils.setGone(holder.getOriginalMessageContainer());
        holder.getTimeView().setVisibility(View.VISIBLE);
        LinearLayout fragmentWrapper = holder.getFragmentWrapper();
        // Fragments in the main bubble are interactive, unlike the read-only copy rendered by
        // renderOriginalMessage.
        renderFragments(fragmentWrapper, message, showTranslation, fromUser, true);

        if (revealedMessageIds.contains(message.getId())) {
            renderOriginalMessage(holder, message, showTranslation);
        }

        // Computed again after the hide and the possible re-show, so the label matches the final
        // visibility.
        updateShowOriginalDescription(holder.getShowOriginalButton(),
                holder.getOriginalMessageContainer().getVisibility() == View.VISIBLE);

        // Must come after renderFragments, because it appends to the rendered fragments or looks
        // up a text view inside them.
        bindSpecialContent(message, fragmentWrapper);
        bindTimestamp(context, holder.getTimeView(), message.getCreatedMillis());
        bindLongClick(holder, message);
    }

    /**
     * Hides the toggle when no translation is shown; otherwise shows it, moves the row padding so
     * the button fits beside the bubble, and attaches a click listener built from this adapter,
     * the holder and the message.
     */
    private void bindShowOriginalButton(MessageViewHolder holder, Message2 message, boolean showTranslation) {
        View showOriginalButton = holder.getShowOriginalButton();
        if (!showTranslation) {
            ViewUtils.setGone(showOriginalButton);
            return;
        }
        ViewUtils.setVisible(showOriginalButton);
        if (translationButtonSize == 0) {
            // button size is not known yet, measure it once laid out
            showOriginalButton.post(new ChipLayoutRunnable(this, showOriginalButton, holder));
        } else {
            // The end padding shrinks by the button's size. Example: 216 − 48 = 168 px, with the
            // start padding set to 0.
            int hpadding = bubbleMaxWidth - translationButtonSize;
            ViewUtils.setHorizontalPadding(context, holder.getRootLayout(), 0, hpadding);
        }
        showOriginalButton.setOnClickListener(new SelectionClickListener(this, holder, message, showTranslation, showOriginalButton));
    }

    /**
     * Tags the container with "CHIPS_CONTAINER" plus the message id so it can be found by tag, and
     * clears chips left from a recycled row. The two multi-select actions set the CalendarUtils
     * multi-select flag and read chips from CallbackRegistry; single select clears the flag and
     * reads the message's collection fragment. Any other action leaves the container empty, but it
     * is still made visible.
     */
    private void bindChips(ChipsViewHolder holder, Message2 message, ChipType.ChipAction chipAction) {
        ChatDialog chipsContainer = holder.getChipsLayout();
        chipsContainer.setTag("CHIPS_CONTAINER" + message.getId());
        chipsContainer.removeAllViews();
        chipsContainer.setRtl(DisplayUtils.isRtlLayout(context));

        if (chipAction == ChipType.ChipAction.MULTI_SELECT_CHECKED_BUTTON
                || chipAction == ChipType.ChipAction.MULTI_SELECT_BUTTONS) {
            CalendarUtils.setMultiSelect(context, true);
            addCallbackChips(chipsContainer, chipAction);
        } else if (chipAction == ChipType.ChipAction.SINGLE_SELECT_BUTTON) {
            CalendarUtils.setMultiSelect(context, false);
            addFragmentChips(chipsContainer, message, chipAction);
        }

        ViewUtils.setVisible(chipsContainer);
    }

    /**
     * Fills CallbackRegistry from messageProcessor only when it is empty, then makes chips from
     * the callback-button section of each registry item. chipCount runs across all items, so the
     * cap applies to the whole row and not to each item.
     */
    private void addCallbackChips(ChatDialog chipsContainer, ChipType.ChipAction chipAction) {
        ListItem listItem;
        if (CollectionUtils.isEmpty(CallbackRegistry.getInstance().getItemListeners())) {
            CallbackRegistry.getInstance().setItemListeners(messageProcessor.buildItems(messages));
        }
        // Nothing is added if building the items also produced nothing.
        if (CollectionUtils.isEmpty(CallbackRegistry.getInstance().getItemListeners())) return;
        boolean collapsed = false;
        int chipCount = 0;
        for (ListItem listItem2 : CallbackRegistry.getInstance().getItemListeners()) {
            listItem = listItem2;
            // Each registry item is expected to be a MultiSelectCheckedButtonFragment; the chip
            // keeps a reference to this outer item, not to the button fragment.
            MultiSelectCheckedButtonFragment multiSelectButton = (MultiSelectCheckedButtonFragment) listItem;
            List<ListItem> callbackButtons = multiSelectButton.getFragmentsForSection(SectionKey.BUTTON_CALLBACK);
            // An item without callback buttons ends the whole method, not just this item.
            if (CollectionUtils.isEmpty(callbackButtons)) return;
            for (ListItem buttonItem : callbackButtons) {
                if (!(buttonItem instanceof CallbackButtonFragment)) continue;
                String label = ((CallbackButtonFragment) buttonItem).getLabel();
                if (StringUtils.isEmpty(label)) continue;
                // With maxChipCount 10, labels 0–9 become chips; at the eleventh valid label
                // chipCount is 10, so a single overflow chip is added and both loops stop.
                boolean overflow = chipCount >= maxChipCount;
                addChip(overflow, chipsContainer, label, chipAction, listItem);
                if (overflow) {
                    collapsed = true;
                    break;
                }
                chipCount++;
            }
            if (collapsed) return;
        }
    }

    /**
     * Uses the message's own collection fragment, or builds one from the message when none is
     * found; a missing or empty collection adds no chips.
     */
    private void addFragmentChips(ChatDialog chipsContainer, Message2 message, ChipType.ChipAction chipAction) {
        CollectionFragment collectionFragment = ChipType.findCollectionFragment(message);
        if (collectionFragment == null) {
            collectionFragment = ChipType.buildCollectionFragment(message, true);
        }
        if (collectionFragment == null || !CollectionUtils.isNotEmpty(collectionFragment.getFragments())) return;
        int chipCount = 0;
        // Each accepted branch overwrites label, and unsupported fragment types are skipped
        // through valid, so a label from an earlier item never leaks into a later one.
        String label = "";
        for (ListItem item : collectionFragment.getFragments()) {
            boolean valid = true;
            if (item instanceof DropDownOption) {
                // Drop-down options get their display text from a fresh MessageTextHelper per
                // option.
                MessageTextHelper helper = new MessageTextHelper(context);
                helper.setOption((DropDownOption) item);
                label = helper.getText();
            } else if (item instanceof CallbackButtonFragment) {
                label = ((CallbackButtonFragment) item).getLabel();
            } else {
                valid = false;
            }
            if (!valid || StringUtils.isEmpty(label)) continue;
            // Same cap as addCallbackChips: the eleventh valid label becomes the overflow chip and
            // ends the loop.
            boolean overflow = chipCount >= maxChipCount;
            addChip(overflow, chipsContainer, label, chipAction, item);
            if (overflow) return;
            chipCount++;
        }
    }

    private void bindSpecialContent(Message2 message, LinearLayout fragmentContainer) {
        Message2.MessageType msgType = Message2.MessageType.getMessageTypeFromIntValue(message.getMessageType());
        // Invite messages that have not been responded to get an invite view appended below their
        // fragments.
        if (!message.isResponded() && MessageHelper.isInviteMessage(message)) {
            fragmentContainer.addView(InviteViewFactory.inflate2(context, fragmentContainer, message, attachmentRenderer));
        } else if (msgType == Message2.MessageType.MESSAGE_TYPE_CALENDER_INVITE_CANCELLED_BY_USER) {
            // Relies on renderFragments having produced a text view with this id; if the lookup
            // fails, the resulting exception is logged by onBindViewHolder's catch.
            TextView cancelledTextView = fragmentContainer.findViewById(R.id.freshchat_text);
            int iconResId = ThemeResources.getThemeAttrResourceId(context, R.attr.freshchatCalendarCancelInviteIcon);
            Drawable iconDrawable = context.getResources().getDrawable(iconResId);
            cancelledTextView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            int paddingDp = ThemeResources.getDimensionSize(context,
                    R.dimen.freshchat_calendar_cancel_invite_icon_padding);
            cancelledTextView.setCompoundDrawablePadding(paddingDp);
        }
    }

    /**
     * Removes only the first registry entry that equals the given chip, by equals(); a null chip
     * or an empty registry does nothing.
     */
    void deselectChip(MultiSelectCheckedButtonFragment chip) {
        List<MultiSelectCheckedButtonFragment> selectedChips = CallbackRegistry.getInstance().getChangeListeners();
        if (CollectionUtils.isEmpty(selectedChips) || chip == null) return;
        for (int i = 0; i < selectedChips.size(); i++) {
            if (selectedChips.get(i).equals(chip)) {
                CallbackRegistry.getInstance().removeListener(selectedChips.get(i));
                return;
            }
        }
    }

    /**
     * An overflow chip uses the last-chip layout and a ChipClickListener and ignores label and
     * listItem. A regular chip shows the label with HTML markup removed, newlines turned into
     * spaces and the ends trimmed, so "<b>Yes</b>\nplease" shows as "Yes please". The click
     * listener still receives the raw label.
     */
    private void addChip(boolean overflowChip, ChatDialog chipsContainer,
                         String label, ChipType.ChipAction chipAction, ListItem listItem) {
        if (overflowChip) {
            View lastChip = createLastChipView();
            chipsContainer.addView(lastChip);
            lastChip.setOnClickListener(new ChipClickListener(this, chipAction));
        } else {
            String cleanLabel = Html.fromHtml(label).toString().replace("\n", " ").trim();
            View chipView = createChipView(cleanLabel);
            // Only multi-select fragments carry a selection; their chip's selected state and text
            // style follow isSelected.
            if (listItem instanceof MultiSelectCheckedButtonFragment) {
                boolean isChipSelected = ((MultiSelectCheckedButtonFragment) listItem).isSelected();
                chipView.setSelected(isChipSelected);
                if (isChipSelected) {
                    ViewUtils.setTextAppearanceResource(context, (TextView) chipView, R.attr.freshchatSelectedChipViewTextViewStyle);
                } else {
                    ViewUtils.setTextAppearanceResource(context, (TextView) chipView, R.attr.freshchatChipViewTextViewStyle);
                }
            }
            chipsContainer.addView(chipView);
            chipView.setOnClickListener(new ChipActionClickListener(this, chipAction, chipsContainer, label, listItem, chipView));
        }
    }

    /**
     * Text, quick-reply and multi-select fragments style the main text view, and unsupported
     * fragments style their own text view, each with separate user and agent styles. Other
     * fragment types keep their own styling, since fragmentText stays null and the 0 style is
     * never applied.
     */
    private void applyFragmentTextStyle(boolean fromUser, ListItem fragment, View fragmentView) {
        TextView fragmentText = null;
        int styleResId;
        if (fragment.getFragmentType() == FragmentType.TEXT.asInt()
                || fragment.getFragmentType() == FragmentType.QUICK_REPLY_BUTTON.asInt()
                || fragment instanceof MultiSelectCheckedButtonFragment) {
            fragmentText = fragmentView.findViewById(R.id.freshchat_text);
            styleResId = fromUser ? R.attr.freshchatUserMessageTextStyle : R.attr.freshchatTeamMemberMessageTextStyle;
        } else if (fragment instanceof UnsupportedFragment) {
            fragmentText = fragmentView.findViewById(R.id.freshchat_unknown_fragment_text);
            styleResId = fromUser ? R.attr.freshchatUnsupportedUserMessageTextStyle : R.attr.freshchatUnsupportedTeamMemberMessageTextStyle;
        } else {
            styleResId = 0;
        }
        if (fragmentText != null) {
            ViewUtils.setTextAppearanceResource(context, fragmentText, styleResId);
        }
    }

    /**
     * The avatar is hidden unless showAvatar is true. FREDDY_BOT messages prefer the message's own
     * profile picture and fall back to the agent's; other messages use the agent's picture only
     * when team member info is visible. With no URL, the theme icon and then the default drawable
     * are used. Any exception is logged, so a failed avatar does not stop the rest of the bind.
     */
    private void bindAvatar(MessageViewHolder holder, Message2 message) {
        try {
            ImageView avatarView = holder.getAvatarView();
            if (showAvatar == null || !showAvatar) {
                avatarView.setVisibility(View.GONE);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                String avatarUrl = null;
                if (message != null) {
                    Participant agent = findAgentByAlias(message.getMessageUserAlias());
                    String agentProfilePicUrl = agent != null ? agent.getProfilePicUrl() : null;
                    if (message.getMessageType() == Message2.MessageType.FREDDY_BOT.getIntValue()) {
                        avatarUrl = StringUtils.isNotEmpty(message.getMessageUserProfilePic())
                                ? message.getMessageUserProfilePic()
                                : agentProfilePicUrl;
                    } else if (teamMemberInfoVisible) {
                        avatarUrl = agentProfilePicUrl;
                    }
                }
                if (StringUtils.isNotEmpty(avatarUrl)) {
                    // The image is requested at the view's current width and height and cropped
                    // circular; it loads only if ImageUtils provides a delegate.
                    ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder(avatarUrl)
                            .resize(avatarView.getWidth(), avatarView.getHeight())
                            .setShape(ImageRequest.Shape.CIRCULAR)
                            .build();
                    ImageLoader loader = ImageUtils.getDelegate();
                    if (loader != null) {
                        loader.load(imageRequest, avatarView);
                    }
                } else if (teamMemberAvatarResId > 0) {
                    avatarView.setImageResource(teamMemberAvatarResId);
                } else if (defaultAvatar != null) {
                    avatarView.setImageDrawable(defaultAvatar);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Renders the original as non-interactive agent-styled fragments into the nested wrapper, then
     * reveals its container.
     */
    final void renderOriginalMessage(MessageViewHolder holder, Message2 originalMessage, boolean showTranslation) {
        LinearLayout originalContainer = holder.getOriginalFragmentWrapper();
        renderFragments(originalContainer, originalMessage, showTranslation, false, false);
        ViewUtils.setVisible(holder.getOriginalMessageContainer());
    }

    private void bindLongClick(MessageViewHolder holder, Message2 message) {
        // Root and fragment wrapper share one listener, so a long press on either reaches the
        // callback; fromUser is always passed as true here.
        MessageLongClickListener longClickListener = new MessageLongClickListener(message, messageLongClickListener, true);
        holder.getRootLayout().setOnLongClickListener(longClickListener);
        holder.getFragmentWrapper().setOnLongClickListener(longClickListener);
    }

    private String getDefaultAgentName(Context context) {
        return context.getString(R.string.freshchat_default_agent_name);
    }

    private boolean shouldShowFooter() {
        // The footer needs both more pages and a status of ERROR, NO_INTERNET, LOADING_MORE or
        // SUCCESS; INIT_LOADING or any other status hides it.
        if (!hasMore) return false;
        return status == ResultStatus.ERROR || status == ResultStatus.NO_INTERNET
                || status == ResultStatus.LOADING_MORE || status == ResultStatus.SUCCESS;
    }

    private int getMessageCount() {
        return CollectionUtils.size(messages);
    }

    private int getFooterPosition() {
        // The footer sits at position 0, above the oldest message, or nowhere (-1).
        return (hasMore && shouldShowFooter()) ? 0 : -1;
    }

    private View createLastChipView() {
        return LayoutInflater.from(context).inflate(R.layout.freshchat_message_last_chip_view, null);
    }

    /**
     * Marks the message whose alias equals groupAlias, except when groupAlias is the first message
     * in the list, which never gets the divider. An empty groupAlias disables the divider.
     */
    private boolean isNewSenderGroup(Message2 message) {
        if (StringUtils.isEmpty(groupAlias)) return false;
        if (StringUtils.equal(groupAlias, messages.get(0).getAlias())) return false;
        return StringUtils.equal(message.getAlias(), groupAlias);
    }

    private View createChipView(String text) {
        // Inflated without a parent, so the flow-layout container supplies the layout params when
        // the chip is added.
        TextView chipView = (TextView) LayoutInflater.from(context).inflate(R.layout.freshchat_message_chip_text, null);
        chipView.setEllipsize(TextUtils.TruncateAt.END);
        chipView.setText(text);
        return chipView;
    }

    private Participant findAgentByAlias(String alias) {
        if (!StringUtils.isNotEmpty(alias) || !CollectionUtils.isMapNotEmpty(agentsByAlias)) return null;
        return agentsByAlias.get(alias);
    }

    private Message2 getMessageAt(int position) {
        // With a footer, adapter positions shift down by one: position 0 maps to index -1, which
        // returns null, and position 1 maps to message 0. An empty list also returns null.
        int index = shouldShowFooter() ? position - 1 : position;
        if (index < 0 || !CollectionUtils.isNotEmpty(messages)) return null;
        return messages.get(index);
    }

    private Drawable getUploadStatusIcon(int status) {
        return status == 1 ? sentStatusIcon : pendingStatusIcon;
    }

    private String getUploadStatusDescription(int status) {
        return status == 1 ? uploadSuccessDescription : uploadPendingDescription;
    }

    public void setSelectedPositions(SparseBooleanArray selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    public void setActionListener(OnActionSelectedListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setChipSelectionListener(OnChipSelectedListener chipSelectionListener) {
        this.chipSelectionListener = chipSelectionListener;
    }

    public void setMessageBoundListener(OnMessageBoundListener messageBoundListener) {
        this.messageBoundListener = messageBoundListener;
    }

    public void setChipsContainerListener(OnChipsContainerListener chipsContainerListener) {
        this.chipsContainerListener = chipsContainerListener;
    }

    public void setViewListener(CardClickListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setSubmitListener(FragmentSelectionListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setButtonListener(MultiselectCardListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * Sorts the registry's change-listener list in place with ChipOrderComparator.
     */
    public void sortChips() {
        Collections.sort(CallbackRegistry.getInstance().getChangeListeners(), new ChipOrderComparator(this));
    }

    public CarouselAdapter getCarouselAdapter() {
        return carouselAdapter;
    }

    /**
     * Setters here store only the value; the row count and footer change the next time
     * RecyclerView asks for the count or types.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        int messageCount = getMessageCount();
        // The footer is counted only when there is at least one message. Example: 5 messages,
        // hasMore and SUCCESS give 6 rows, with the footer at 0 and messages at 1–5.
        return messageCount > 0 ? messageCount + (shouldShowFooter() ? 1 : 0) : messageCount;
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so it follows the slot and not the message in it.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getFooterPosition()) {
            // 1002: loading more failed, 1001: loading more
            return (status == ResultStatus.ERROR || status == ResultStatus.NO_INTERNET) ? 1002 : 1001;
        }
        // Also records whether this position is a multi-select carousel, which the carousel bind
        // branch reads from carouselMultiSelect.
        Message2 message = getMessageAt(position);
        // The last adapter position is the newest message, which is the only one resolveChipAction
        // is told is last.
        boolean isLastMessage = position == getItemCount() - 1;
        carouselMultiSelect = false;
        if (ChipType.resolveChipAction(message, isLastMessage, showNewMessagesDivider) == ChipType.ChipAction.CAROUSEL_MULTI_SELECT) {
            carouselMultiSelect = true;
        }
        return ChipType.resolveChipAction(message, isLastMessage, showNewMessagesDivider).asInt();
    }

    public void setShowNewMessagesDivider(boolean showNewMessagesDivider) {
        this.showNewMessagesDivider = showNewMessagesDivider;
    }

    public void setGroupAlias(String groupAlias) {
        this.groupAlias = groupAlias;
    }

    /**
     * Dispatches on holder class, and the whole body sits in one try so a failure on one row is
     * logged without stopping others. CarouselViewHolder and ChipsViewHolder extend
     * MessageViewHolder, so they must be tested before the plain MessageViewHolder branch. Rows
     * with a null message (footer index or empty list) return early in every branch that needs
     * one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Message2 message = getMessageAt(position);
            if (holder instanceof CarouselViewHolder) {
                if (message == null) return;
                CarouselViewHolder carouselHolder = (CarouselViewHolder) holder;
                List<ListItem> fragments = ChipType.getChipFragments(message);
                if (CollectionUtils.isNotEmpty(fragments)) {
                    ChipType.ChipAction chipAction = ChipType.resolveChipAction(message, false, false);
                    // For multi-select, each card takes its selection from selectedPositions by
                    // index; SparseBooleanArray.get returns false for indices it lacks. Every chip
                    // fragment is cast to CarouselCardDefaultFragment here.
                    if (carouselMultiSelect) {
                        if (selectedPositions != null && selectedPositions.size() != 0) {
                            for (int i = 0; i < fragments.size(); i++) {
                                CarouselCardDefaultFragment card = (CarouselCardDefaultFragment) fragments.get(i);
                                card.setSelected(selectedPositions.get(i));
                            }
                        }
                        carouselAdapter = new CarouselAdapter(context, fragments, viewListener,
                                buttonListener, submitListener, ChipType.ChipAction.CAROUSEL_MULTI_SELECT);
                    } else {
                        carouselAdapter = new CarouselAdapter(context, fragments, viewListener,
                                buttonListener, submitListener, chipAction);
                    }
                    carouselRecyclerView = carouselHolder.getCarouselRecyclerView();
                    carouselHolder.getCarouselRecyclerView().setAdapter(carouselAdapter);
                }
                // The bound-message callback fires before bindMessage fills in the bubble.
                if (messageBoundListener != null) {
                    messageBoundListener.onMessageBound(message);
                }
                bindMessage((MessageViewHolder) holder, message);
            } else if (holder instanceof ChipsViewHolder) {
                if (message == null) return;
                // Chips are built only when this message equals the last message in the list.
                if (message.equals(messages.get(CollectionUtils.size(messages) - 1))) {
                    ChipType.ChipAction chipAction = ChipType.resolveChipAction(message, true, false);
                    bindChips((ChipsViewHolder) holder, message, chipAction);
                }
                bindMessage((MessageViewHolder) holder, message);
            } else if (holder instanceof MessageViewHolder) {
                if (message == null) return;
                bindMessage((MessageViewHolder) holder, message);
            } else if (!(holder instanceof CalendarEventViewHolder)) {
                if (holder instanceof CarouselSelectionViewHolder) {
                    if (message == null) return;
                    // Every default card in a card-selection row is marked selected before the
                    // vertical adapter is built for it.
                    carouselMultiSelect = false;
                    CarouselSelectionViewHolder selectionHolder = (CarouselSelectionViewHolder) holder;
                    List<ListItem> fragments = message.getMessageFragments();
                    for (ListItem fragment : fragments) {
                        if (fragment instanceof CarouselCardDefaultFragment) {
                            ((CarouselCardDefaultFragment) fragment).setSelected(true);
                        }
                    }
                    if (CollectionUtils.isNotEmpty(fragments)) {
                        ChipType.ChipAction chipAction = ChipType.resolveChipAction(message, false, false);
                        CarouselAdapter selectionAdapter = new CarouselAdapter(context, fragments, viewListener,
                                buttonListener, submitListener, chipAction);
                        selectionHolder.getSelectedRecyclerView().setAdapter(selectionAdapter);
                    }
                    // The card layout may lack an upload-status view, so it is checked before use.
                    if (selectionHolder.getUploadStatusView() != null) {
                        selectionHolder.getUploadStatusView().setImageDrawable(getUploadStatusIcon(message.getUploadState()));
                        selectionHolder.getUploadStatusView().setContentDescription(getUploadStatusDescription(message.getUploadState()));
                    }
                    bindTimestamp(context, selectionHolder.getTimeView(), message.getCreatedMillis());
                } else if (holder instanceof PaginationAlertViewHolder) {
                    // Binding the loading footer moves status to LOADING_MORE, so later count and
                    // type queries treat the footer as loading.
                    status = ResultStatus.LOADING_MORE;
                } else if (holder instanceof ErrorViewHolder) {
                    ((ErrorViewHolder) holder).bindError(status, loadMoreCallback);
                }
            } else {
                if (message == null) return;
                CalendarEventViewHolder calendarHolder = (CalendarEventViewHolder) holder;
                CalendarEventFragment event = MessageHelper.getCalendarEvent(message);
                if (event != null) {
                    CalendarTimeSlotViewModel viewModel = new CalendarTimeSlotViewModel(context);
                    viewModel.setCalendarEvent(event);
                    viewModel.setUploaded(message.isUploaded());
                    viewModel.setAgentName(MessageHelper.getAgentName(agentsByAlias, message));
                    // The agent whose calendar the slot was booked on, else the message's sender.
                    Participant calendarAgent = findAgentByAlias(message.getCalendarMessageMeta() != null
                            ? message.getCalendarMessageMeta().getCalendarAgentAlias() : message.getMessageUserAlias());
                    viewModel.setAvatarUrl(calendarAgent != null ? calendarAgent.getProfilePicUrl() : null);
                    calendarHolder.bindCalendarEvent(viewModel);
                }
                // Upload status and timestamp are set even when the message carries no calendar
                // event.
                calendarHolder.getUploadStatusView().setImageDrawable(getUploadStatusIcon(message.getUploadState()));
                calendarHolder.getUploadStatusView().setContentDescription(getUploadStatusDescription(message.getUploadState()));
                bindTimestamp(context, calendarHolder.getTimeView(), message.getCreatedMillis());
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Maps each view type to a layout; any type not matched, including plain text, falls through
     * to the generic message layout with the new-messages divider. Carousel, chip and message
     * holders capture showAvatar here, which bindMessage later depends on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int textStyleResId;
        if (viewType == carouselType || viewType == carouselReadOnlyType || viewType == carouselMultiSelectType) {
            View carouselView = LayoutInflater.from(context).inflate(R.layout.freshchat_listitem_carousel, viewGroup, false);
            CarouselViewHolder carouselHolder = new CarouselViewHolder(carouselView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            RecyclerView recyclerView = carouselHolder.getCarouselRecyclerView();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(carouselSpacing);
            initAvatarVisibility(carouselHolder);
            // With avatars shown, the carousel keeps its layout's start padding; otherwise it uses
            // the invisible-agent-info margin, set in an RTL-aware way.
            int startPadding = showAvatar
                    ? recyclerView.getPaddingLeft()
                    : context.getResources().getDimensionPixelSize(R.dimen.freshchat_message_item_agent_info_invisible_start_margin);
            ViewUtils.setPaddingRtlAware(context, recyclerView, startPadding, recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            return carouselHolder;
        }
        if (viewType == carouselCardType) {
            View carouselSelectionView = inflater.inflate(R.layout.freshchat_listitem_carousel_card, viewGroup, false);
            CarouselSelectionViewHolder selectionHolder = new CarouselSelectionViewHolder(carouselSelectionView);
            // Cards the user picked are stacked vertically, spaced by cardVerticalSpacing.
            LinearLayoutManager selectionLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            RecyclerView selectionRecyclerView = selectionHolder.getSelectedRecyclerView();
            selectionRecyclerView.setLayoutManager(selectionLayoutManager);
            selectionRecyclerView.addItemDecoration(cardVerticalSpacing);
            return selectionHolder;
        }
        if (viewType == calendarEventType) {
            View calendarEventView = inflater.inflate(R.layout.freshchat_list_item_calendar_event, viewGroup, false);
            return new CalendarEventViewHolder(calendarEventView);
        }
        if (viewType == singleSelectType || viewType == multiSelectCheckedType || viewType == multiSelectButtonsType) {
            View chipsView = inflater.inflate(R.layout.freshchat_flowlayout_buttons, viewGroup, false);
            ChipsViewHolder chipsHolder = new ChipsViewHolder(chipsView);
            initAvatarVisibility(chipsHolder);
            return chipsHolder;
        }
        // Both footer types inflate the same layout and differ only in their text and holder
        // class.
        if (viewType == 1002) {
            View errorView = inflater.inflate(R.layout.freshchat_load_messages_layout, viewGroup, false);
            TextView errorTextView = errorView.findViewById(R.id.freshchat_load_messages_text);
            textStyleResId = R.string.freshchat_loading_more_messages_failed;
            errorTextView.setText(textStyleResId);
            return new ErrorViewHolder(errorView, errorTextView);
        }
        if (viewType == 1001) {
            View paginationView = inflater.inflate(R.layout.freshchat_load_messages_layout, viewGroup, false);
            TextView paginationText = paginationView.findViewById(R.id.freshchat_load_messages_text);
            textStyleResId = R.string.freshchat_loading_more_messages;
            paginationText.setText(textStyleResId);
            return new PaginationAlertViewHolder(paginationView);
        }
        View messageView = inflater.inflate(R.layout.freshchat_list_item_with_new_message_divider, viewGroup, false);
        MessageViewHolder messageHolder = new MessageViewHolder(messageView);
        initAvatarVisibility(messageHolder);
        return messageHolder;
    }

    /**
     * Only stores the value; it also changes whether the footer shows and which footer type is
     * used.
     */
    public void setStatus(ResultStatus status) {
        this.status = status;
    }

    /**
     * Called with the chip action a user picked.
     */
    public interface OnActionSelectedListener {
        void onActionSelected(ChipType.ChipAction chipAction);
    }

    /**
     * Wraps the adapter's long-press callback for one message; returns true, consuming the press,
     * only when a callback is set.
     */
    class MessageLongClickListener implements View.OnLongClickListener {
        private final boolean fromUser;
        private final Message2 message;
        private final OnMessageLongClickListener listener;

        public MessageLongClickListener(Message2 message, OnMessageLongClickListener listener, boolean fromUser) {
            this.fromUser = fromUser;
            this.message = message;
            this.listener = listener;
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                listener.onMessageLongClick(message, fromUser);
                return true;
            }
            return false;
        }
    }

    /**
     * Receives the long-pressed message and the fromUser flag its wrapper holds.
     */
    public interface OnMessageLongClickListener {
        void onMessageLongClick(Message2 message, boolean fromUser);
    }

    /**
     * Receives the chips container, the raw chip label and the fragment behind the chip.
     */
    public interface OnChipSelectedListener {
        void onChipSelected(ChatDialog chipsContainer, String label, ListItem listItem);
    }

    /**
     * Sets only the right and bottom offsets; the base call leaves left and top at zero, and every
     * item, the last included, gets the same gap.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int rightMargin;
        private final int bottomMargin;

        public SpacingItemDecoration(int rightMargin, int bottomMargin) {
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (outRect != null) {
                outRect.right = rightMargin;
                outRect.bottom = bottomMargin;
            }
        }
    }

    /**
     * Notified with each carousel message just before its bubble is bound.
     */
    public interface OnMessageBoundListener {
        void onMessageBound(Message2 message);
    }

    /**
     * Called with a chips container once it is ready.
     */
    public interface OnChipsContainerListener {
        void onChipsContainerReady(ChatDialog chipsContainer);
    }

    /**
     * Holds the calendar slot card, time and upload-status views of a calendar-event row.
     */
    static class CalendarEventViewHolder extends RecyclerView.ViewHolder {
        private final CalendarTimeSlotCardView calendarEventView;
        private final TextView timeTextView;
        private final ImageView uploadStatusView;

        public CalendarEventViewHolder(View itemView) {
            super(itemView);
            this.calendarEventView = itemView.findViewById(R.id.freshchat_calendar_event);
            this.timeTextView = itemView.findViewById(R.id.freshchat_message_time);
            this.uploadStatusView = itemView.findViewById(R.id.freshchat_message_upload_status);
        }

        public void bindCalendarEvent(CalendarTimeSlotViewModel viewModel) {
            calendarEventView.setCalendarTimeSlotMessageViewModel(viewModel);
        }

        public TextView getTimeView() {
            return timeTextView;
        }

        public ImageView getUploadStatusView() {
            return uploadStatusView;
        }
    }

    /**
     * Holds the vertical list of picked cards plus the time and upload-status views; the
     * upload-status view can be null.
     */
    static class CarouselSelectionViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView selectedRecyclerView;
        private final TextView timeTextView;
        private final ImageView uploadStatusView;

        public CarouselSelectionViewHolder(View itemView) {
            super(itemView);
            this.selectedRecyclerView = itemView.findViewById(R.id.freshchat_message_carousel_selected_recycler_view);
            this.timeTextView = itemView.findViewById(R.id.freshchat_message_time);
            this.uploadStatusView = itemView.findViewById(R.id.freshchat_carousel_card_message_upload_status);
        }

        public RecyclerView getSelectedRecyclerView() {
            return selectedRecyclerView;
        }

        public TextView getTimeView() {
            return timeTextView;
        }

        public ImageView getUploadStatusView() {
            return uploadStatusView;
        }
    }

    /**
     * A message row that also carries a horizontal card carousel, so bindMessage applies to it
     * too.
     */
    static class CarouselViewHolder extends MessageViewHolder {
        private final RecyclerView carouselRecyclerView;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            this.carouselRecyclerView = itemView.findViewById(R.id.freshchat_message_carousel_recycler_view);
        }

        public RecyclerView getCarouselRecyclerView() {
            return carouselRecyclerView;
        }
    }

    /**
     * Caches every view bindMessage touches, looked up once when the holder is created.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView userNameView;
        private final TextView timeTextView;
        private final ImageView uploadStatusView;
        private final RelativeLayout rootLayout;
        private final LinearLayout contentWrapper;
        private final LinearLayout fragmentWrapper;
        private final View showOriginalButton;
        private final View originalMessageContainer;
        private final LinearLayout originalFragmentWrapper;
        private final LinearLayout timeStatusLayout;
        private final View newMessagesDivider;

        MessageViewHolder(View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.freshchat_message_root);
            this.contentWrapper = itemView.findViewById(R.id.freshchat_message_content_wrapper);
            this.fragmentWrapper = itemView.findViewById(R.id.freshchat_message_fragment_wrapper);
            this.avatarView = itemView.findViewById(R.id.freshchat_message_avatar);
            this.userNameView = itemView.findViewById(R.id.freshchat_message_user_name);
            this.timeTextView = itemView.findViewById(R.id.freshchat_message_time);
            this.uploadStatusView = itemView.findViewById(R.id.freshchat_message_upload_status);
            this.showOriginalButton = itemView.findViewById(R.id.freshchat_show_original_content_btn);
            this.originalMessageContainer = itemView.findViewById(R.id.freshchat_original_message_container);
            // The original's wrapper shares the main wrapper's id, so it is looked up inside the
            // original container to get the nested one.
            this.originalFragmentWrapper = originalMessageContainer.findViewById(R.id.freshchat_message_fragment_wrapper);
            this.timeStatusLayout = itemView.findViewById(R.id.freshchat_time_status_view);
            this.newMessagesDivider = itemView.findViewById(R.id.freshchat_new_messages_divider_layout);
        }

        public ImageView getUploadStatusView() {
            return uploadStatusView;
        }

        public RelativeLayout getRootLayout() {
            return rootLayout;
        }

        public LinearLayout getContentWrapper() {
            return contentWrapper;
        }

        public LinearLayout getFragmentWrapper() {
            return fragmentWrapper;
        }

        public LinearLayout getOriginalFragmentWrapper() {
            return originalFragmentWrapper;
        }

        public LinearLayout getTimeStatusLayout() {
            return timeStatusLayout;
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public TextView getUserNameView() {
            return userNameView;
        }

        public TextView getTimeView() {
            return timeTextView;
        }

        public View getShowOriginalButton() {
            return showOriginalButton;
        }

        public View getOriginalMessageContainer() {
            return originalMessageContainer;
        }

        public View getNewMessagesDivider() {
            return newMessagesDivider;
        }
    }

    /**
     * A message row with a flow layout of chips below the bubble.
     */
    static class ChipsViewHolder extends MessageViewHolder {
        private final ChatDialog chipsLayout;

        public ChipsViewHolder(View itemView) {
            super(itemView);
            this.chipsLayout = itemView.findViewById(R.id.freshchat_chips_flowlayout);
        }

        public ChatDialog getChipsLayout() {
            return chipsLayout;
        }
    }

}
