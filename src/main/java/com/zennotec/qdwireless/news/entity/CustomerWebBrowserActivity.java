package com.zennotec.qdwireless.news.entity;

import com.zennotec.qdwireless.news.NewsWebAct;

/**
 * A link opened from an older news page: the ContentValues extra "data" (url, title), as
 * NewsWebAct shows it.
 */
public class CustomerWebBrowserActivity extends NewsWebAct {
}
