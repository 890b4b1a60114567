/*
 * Binds moment rows and lets the hosting screen patch a row in place after a like or comment.
 * convert draws the avatar, the text, a like label with its count, a comment count and the
 * comments one per line, and it registers three child views for clicks. The update methods change
 * the row's bean, and where they call notifyItemChanged, convert then redraws that row from the
 * changed bean.
 */
package com.evvelia.majiabao.nearby.adapter;

import android.widget.ImageView;

import cn.evvelia.kehx.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import cn.evvelia.kehx.BaseViewHolder;

import com.evvelia.majiabao.common.bean.MomentsListBean;
import com.evvelia.majiabao.nearby.R;

/**
 * Rows of moments with their likes and comments; like, comment and report are child clicks.
 */
public class MomentsNearbyAdapter extends BaseQuickAdapter<MomentsListBean.ListBean, BaseViewHolder> {

    public MomentsNearbyAdapter() {
        super(R.layout.item_moment_vest);
    }

    @Override
    protected void convert(BaseViewHolder holder, MomentsListBean.ListBean item) {
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) holder.getView(R.id.img_head));
        holder.setText(R.id.tv_nickname, item.getNickname());
        holder.setText(R.id.tv_content, item.getContent());
        // The prefix shows whether the signed-in user liked the moment: is_love "1" gives "已赞 "
        // followed by the count, for example "已赞 12". Any other value, null included, gives "赞 ".
        holder.setText(R.id.tv_love, ("1".equals(item.getIs_love()) ? "已赞 " : "赞 ") + item.getLove_count());
        holder.setText(R.id.tv_comments, "评论 " + item.getComment_num());
        StringBuilder comments = new StringBuilder();
        // getComments must not return null; an empty list leaves the builder empty.
        for (MomentsListBean.ListBean.CommentBean comment : item.getComments()) {
            // A newline goes only between comments, so comments from A and B read "A：x" and "B：y"
            // on two lines, with no trailing break.
            comments.append(comments.length() == 0 ? "" : "\n").append(comment.getNickname()).append("：").append(comment.getContent());
        }
        holder.setText(R.id.tv_comment_list, comments);
        // Hides the comment block when the moment has no comments instead of showing an empty
        // view.
        holder.setVisible(R.id.tv_comment_list, comments.length() > 0);
        holder.addOnClickListener(R.id.tv_love);
        holder.addOnClickListener(R.id.tv_comments);
        holder.addOnClickListener(R.id.img_report);
    }

    /** Marks the row liked ("1") or not ("0") with the server's count, and redraws it. */
    public void setIsLoveChange(BaseQuickAdapter<?, ?> adapter, int position, String isLove, int loveCount) {
        // The adapter that gets notified is the one passed in, not necessarily this one, so
        // callers pass the adapter that displays the row.
        MomentsListBean.ListBean item = getItem(position);
        item.setIs_love(isLove);
        item.setLove_count(loveCount);
        adapter.notifyItemChanged(position);
    }

    /** Adds a posted comment to the row. */
    public void setUpdateItemComment(int position, MomentsListBean.ListBean.CommentBean comment) {
        // Only appends to the bean's list, without counting or redrawing. Pair it with
        // setUpdateItemCommentNum, which raises comment_num and notifies, so that both the comment
        // text and the count update.
        getItem(position).getComments().add(comment);
    }

    /** Counts the comment added to the row, and redraws it. */
    public void setUpdateItemCommentNum(BaseQuickAdapter<?, ?> adapter, int position) {
        MomentsListBean.ListBean item = getItem(position);
        item.setComment_num(item.getComment_num() + 1);
        adapter.notifyItemChanged(position);
    }
}
