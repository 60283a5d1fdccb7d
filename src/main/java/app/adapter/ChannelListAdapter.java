/*
 * Fills a ListView with one row per channel, showing its name, an icon or initial, the latest
 * message preview, a relative timestamp and an unread badge. Rows are recycled through
 * convertView, and the ChannelViewHolder is stored in the view's tag. Every visibility and text is
 * reset on each bind, so a recycled row never keeps values from the channel it showed before.
 * Unread counts come from a map keyed by channel id, supplied by the caller.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import analytics.events2.ChatDateFormatter;
import analytics.events2.CollectionUtils;
import analytics.events2.ImageUtils;
import analytics.events2.LocaleUtils;
import analytics.events2.NumberUtils;
import analytics.events2.StringUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.util.MessageUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageLoader;
import brinoria.r960c017c.m21339b33.k95b3d496.ImageRequest;
import app.message.model.Channel;
import app.message.model.Message2;

public class ChannelListAdapter extends BaseAdapter {

  private final Context context;
  private final LayoutInflater inflater;
  private final List<Channel> channels;

  private final Map<Long, Integer> unreadCounts;

  public ChannelListAdapter(Context context, List<Channel> channels,
      Map<Long, Integer> unreadCounts) {
    this.context = context;
    this.channels = channels;
    this.unreadCounts = unreadCounts;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return CollectionUtils.size(channels);
  }

  @Override
  public Object getItem(int position) {
    return getChannelAt(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so the list cannot tell rows apart by id.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ChannelViewHolder holder;
    // A null convertView means there is no recycled row to reuse, so a new one is inflated and its
    // holder cached in the tag. Otherwise the holder is read back from the tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.freshchat_listitem_channel, parent, false);
      holder = new ChannelViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ChannelViewHolder) convertView.getTag();
    }

    Channel channel = getChannelAt(position);
    holder.getNameView().setText(channel.getName());
    // Both icon views are hidden first and only the chosen one is shown again. This clears
    // whatever the recycled row last displayed.
    holder.getIconAltTextView().setVisibility(View.GONE);
    holder.getIconView().setVisibility(View.GONE);
    if (StringUtils.isNotEmpty(channel.getIconUrl())) {
      holder.getIconView().setVisibility(View.VISIBLE);

      ImageRequest request = new ImageRequest.ImageRequestBuilder(channel.getIconUrl()).build();
      ImageLoader imageLoader = ImageUtils.getDelegate();
      // With no ImageLoader delegate, the icon view stays visible but nothing is loaded into it.
      if (imageLoader != null) {
        imageLoader.load(request, holder.getIconView());
      }
    } else if (StringUtils.isNotEmpty(channel.getName())) {
      holder.getIconAltTextView().setVisibility(View.VISIBLE);
      // The non-empty check above guarantees the one-character substring exists. For example, a
      // channel named "billing" shows "B", upper-cased using the locale from LocaleUtils.
      holder.getIconAltTextView().setText(channel.getName().substring(0, 1).toUpperCase(LocaleUtils.getDefaultLocale(context)));
    } else {
      // INVISIBLE, not GONE, keeps the icon's space so rows without a name or icon stay aligned.
      holder.getIconAltTextView().setVisibility(View.INVISIBLE);
    }

    Message2 latestMessage = channel.getLatestOrWelcomeMessage();
    if (latestMessage != null) {
      String desc = StringUtils.fromHtml(MessageUtils.getMessageText(context, latestMessage)).toString();
      holder.getDescView().setText(desc);
      holder.getLastUpdatedView().setVisibility(View.VISIBLE);
      // The time is shown only for ordinary messages that have a non-zero creation time and no
      // flow step id. Otherwise the text is cleared but the view stays visible, which keeps the
      // row height the same.
      if (!MessageUtils.isSpecialMessage(latestMessage)
          && latestMessage.getCreatedMillis() != 0
          && StringUtils.isEmpty(latestMessage.getFlowStepId())) {
        String time = ChatDateFormatter.formatRelative(context, latestMessage.getCreatedMillis(), false);
        holder.getLastUpdatedView().setText(time);
      } else {
        holder.getLastUpdatedView().setText("");
      }
    } else {
      // With no latest or welcome message, the timestamp view is removed and the description is
      // cleared.
      holder.getLastUpdatedView().setVisibility(View.GONE);
      holder.getDescView().setText("");
    }

    // Channels missing from the map, or a null map, hide the badge.
    if (unreadCounts != null && unreadCounts.containsKey(channel.getId())) {
      int unreadCount = unreadCounts.get(channel.getId());
      holder.getUnreadCountView().setVisibility(View.VISIBLE);

      String unreadCountStr;
      // Counts are capped for display: 150 becomes 99 formatted plus "+", while 42 is just
      // formatted as 42.
      if (unreadCount > 99) {
        unreadCountStr = NumberUtils.formatNumber(context, 99) + "+";
      } else {
        unreadCountStr = NumberUtils.formatNumber(context, unreadCount);
      }
      holder.getUnreadCountView().setText(unreadCountStr);
    } else {
      holder.getUnreadCountView().setVisibility(View.GONE);
    }
    return convertView;
  }

  /**
   * Indexes the list directly. It returns null only when the list itself is null, in which case
   * getView would fail on channel.getName().
   */
  public Channel getChannelAt(int index) {
    if (channels != null) {
      return channels.get(index);
    }
    return null;
  }

  static class ChannelViewHolder {
    private final TextView nameView;
    private final ImageView iconView;
    private final TextView iconAltTextView, descView, unreadCountView, lastUpdatedView;

    public ChannelViewHolder(View rootView) {
      nameView = (TextView) rootView.findViewById(R.id.freshchat_channel_name);
      iconView = (ImageView) rootView.findViewById(R.id.freshchat_channel_icon);
      iconAltTextView = (TextView) rootView.findViewById(R.id.freshchat_channel_icon_alt_text);
      descView = (TextView) rootView.findViewById(R.id.freshchat_channel_desc);
      unreadCountView = (TextView) rootView.findViewById(R.id.freshchat_channel_unread_count);
      lastUpdatedView = (TextView) rootView.findViewById(R.id.freshchat_channel_last_updated);
    }

    public TextView getNameView() {
      return nameView;
    }

    public ImageView getIconView() {
      return iconView;
    }

    public TextView getIconAltTextView() {
      return iconAltTextView;
    }

    public TextView getDescView() {
      return descView;
    }

    public TextView getUnreadCountView() {
      return unreadCountView;
    }

    public TextView getLastUpdatedView() {
      return lastUpdatedView;
    }
  }
}
