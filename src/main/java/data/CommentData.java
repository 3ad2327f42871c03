package data;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * A comment with its replies. The comment list calls them main comment and sub comments, the
 * video page comment and replies, the article page parent and sub comments: the same two values.
 */
public class CommentData {

    private ContentValues mainComment;
    private ArrayList<ContentValues> subComments;

    public CommentData(ContentValues mainComment, ArrayList<ContentValues> subComments) {
        this.mainComment = mainComment;
        this.subComments = subComments;
    }

    public ContentValues getMainComment() {
        return mainComment;
    }

    public void setMainComment(ContentValues mainComment) {
        this.mainComment = mainComment;
    }

    public ArrayList<ContentValues> getSubComments() {
        return subComments;
    }

    public void setSubComments(ArrayList<ContentValues> subComments) {
        this.subComments = subComments;
    }

    public ContentValues getParent() {
        return mainComment;
    }

    public void setParent(ContentValues parent) {
        this.mainComment = parent;
    }

    public ContentValues getComment() {
        return mainComment;
    }

    public void setComment(ContentValues comment) {
        this.mainComment = comment;
    }

    public ArrayList<ContentValues> getReplies() {
        return subComments;
    }

    public void setReplies(ArrayList<ContentValues> replies) {
        this.subComments = replies;
    }
}
