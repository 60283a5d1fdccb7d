package brinoria.r960c017c.m21339b33.k95b3d496.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import brinoria.r960c017c.m21339b33.k95b3d496.R;

/**
 * The places an attachment can come from, as the conversation's attach menu lists them.
 */
public class AttachmentSourceAdapter extends ArrayAdapter<AttachmentSourceAdapter.AttachmentSource> {
    public enum AttachmentSource {
        GALLERY(R.string.freshchat_attachment_gallery),
        CAMERA(R.string.freshchat_attachment_camera),
        FILES(R.string.freshchat_attachment_files);

        private final int label;

        AttachmentSource(int label) {
            this.label = label;
        }
    }

    public AttachmentSourceAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, AttachmentSource.values());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).label);
        return view;
    }
}
