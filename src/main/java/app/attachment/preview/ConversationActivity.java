package app.attachment.preview;

import android.os.Bundle;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.events2.CalendarUtils;
import analytics.events2.ChatRequests;
import app.adapter.ChannelListAdapter;
import app.freshchat.api.ResultCallback;
import app.message.model.Channel;
import app.message.model.Conversation;
import app.participants.MessageStore;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.ApiResult;
import brinoria.r960c017c.m21339b33.k95b3d496.service.model.MessageRequest;
import brinoria.r960c017c.m21339b33.k95b3d496.util.FaqNavigator;

/**
 * The list of the user's conversations, one per channel: each row shows the channel, its latest
 * message and how many are unread; a tap opens the conversation.
 */
public class ConversationActivity extends BaseActivity {
    private ListView listView;
    private Conversation conversation;
    private List<String> tags = new ArrayList<>();
    private List<String> articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freshchat_activity_channel_list);
        setTitle(R.string.freshchat_activity_title_channel_list);
        listView = findViewById(R.id.freshchat_channel_list);
        listView.setEmptyView(findViewById(R.id.freshchat_channel_list_empty));
        String[] inputTags = getIntent().getStringArrayExtra("INPUT_TAGS");
        conversation = new Conversation(getIntent().getStringExtra("EXTRA_CONVERSATION_REFERENCE_ID"),
                getIntent().getStringExtra("EXTRA_TOPIC_NAME"));
        if (inputTags != null) {
            tags = new ArrayList<>(Arrays.asList(inputTags));
        }
        CalendarUtils.postChannelListOpen(this, inputTags);
        loadChannels();
        ChatRequests.sendMessageWithCallback(this, 14, MessageRequest.MessagePriority.IMMEDIATE, null, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (!isFinishing()) {
                    loadChannels();
                }
            }
        });
    }

    private void loadChannels() {
        Bundle args = new Bundle();
        if (!tags.isEmpty()) {
            args.putStringArrayList("TAGS", new ArrayList<>(tags));
        } else {
            args.putString("EXTRA_CONVERSATION_REFERENCE_ID", conversation.getConversationReferenceID());
        }
        LoaderManager.getInstance(this).restartLoader(2, args, new TagLoaderCallbacks(this));
    }

    public Conversation getConversation() {
        return conversation;
    }

    public FaqNavigator getFaqNavigator() {
        return new FaqNavigator(this);
    }

    /**
     * Lists the channels; a tap opens the channel's conversation.
     */
    public void showTags(final List<Channel> channels) {
        listView.setAdapter(new ChannelListAdapter(this, channels, new MessageStore(this).getUnreadCounts()));
        listView.setOnItemClickListener((parent, view, position, id) -> selectTag(channels.get(position), null));
    }

    public void selectTag(Channel channel, String referenceId) {
        startActivity(ChatFragment.createIntent(this, channel.getId(), referenceId));
    }

    public void loadTags(String referenceId) {
        Bundle args = new Bundle();
        args.putStringArrayList("TAGS", new ArrayList<>(tags));
        LoaderManager.getInstance(this).restartLoader(3, args, new TagsLoaderCallbacks(this));
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setArticles(List<String> articles) {
        this.articles = articles;
    }
}
