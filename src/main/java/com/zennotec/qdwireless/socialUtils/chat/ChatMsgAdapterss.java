package com.zennotec.qdwireless.socialUtils.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennotec.qdwireless.R;

import java.util.List;

/**
 * The chat list: one row per message, with the writer's name, the time shown and the text;
 * messages that came in and this user's own use their own row layouts.
 */
public class ChatMsgAdapterss extends BaseAdapter {
    private final List<ChatMsgEntity> data;
    private final LayoutInflater inflater;

    public ChatMsgAdapterss(Context context, List<ChatMsgEntity> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getMsgType() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsgEntity entity = data.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(entity.getMsgType() ? R.layout.chatting_item_msg_text_left
                    : R.layout.chatting_item_msg_text_right, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_username)).setText(entity.getName());
        ((TextView) convertView.findViewById(R.id.tv_sendtime)).setText(entity.getDate());
        ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(entity.getText());
        return convertView;
    }
}
