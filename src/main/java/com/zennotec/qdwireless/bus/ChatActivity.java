package com.zennotec.qdwireless.bus;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zennotec.qdwireless.R;

/**
 * Activity whose only job is to host ChatsFragment in its frame layout.
 */
public class ChatActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_fragment_activity);
        FragmentManager fm = getSupportFragmentManager();
        // replace runs only on the first onCreate; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            fm.beginTransaction()
                    .replace(R.id.chatFragmentActivityFramelayout, new ChatsFragment()).commit();
        }
    }

}
