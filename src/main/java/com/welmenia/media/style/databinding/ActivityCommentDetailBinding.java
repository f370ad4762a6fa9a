/*
 * Holds typed references to the views of the activity_comment_detail layout, whose root is a
 * LinearLayout. Either inflate method builds the view tree and passes it to bind, which looks up
 * each required child by ID. bind either returns an instance with every field filled or throws on
 * the first ID it cannot find. Fields are final and set once in the private constructor, so a held
 * instance never has a null view.
 */
package com.welmenia.media.style.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.welmenia.media.imageview.CircleImageView;
import com.welmenia.media.style.R;
import com.welmenia.media.style.widget.bottomToolView.BottomToolView;
import com.welmenia.media.widget.statelayout.StateLayout;
import com.welmenia.media.widget.toolbar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityCommentDetailBinding implements ViewBinding {
  /**
   * Backs getRoot; it and the public rootView field are the same LinearLayout, both cast from the
   * view given to bind.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final BottomToolView bottomView;

  @NonNull
  public final TextView commentName;

  @NonNull
  public final TextView commentTvTop;

  @NonNull
  public final FrameLayout frTop;

  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final LottieAnimationView ivLike1;

  @NonNull
  public final LinearLayout liReply;

  @NonNull
  public final LinearLayout llLike1;

  @NonNull
  public final RelativeLayout reSubAll;

  @NonNull
  public final RelativeLayout reTop;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final StateLayout stateLayoutDiscuss;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAllComment;

  @NonNull
  public final TextView tvCommentReply;

  @NonNull
  public final TextView tvCommentTime;

  /**
   * Typed as AppCompatTextView, so the view under tv_content must be one, or bind fails with a
   * cast error rather than the missing-ID exception.
   */
  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final TextView tvLikeNum1;

  /**
   * Only bind calls this, after every lookup has succeeded. The argument order matches the field
   * order, so a new view must be added both here and in the bind call.
   */
  private ActivityCommentDetailBinding(@NonNull LinearLayout rootView_,
      @NonNull BottomToolView bottomView, @NonNull TextView commentName,
      @NonNull TextView commentTvTop, @NonNull FrameLayout frTop, @NonNull CircleImageView ivHead,
      @NonNull LottieAnimationView ivLike1, @NonNull LinearLayout liReply,
      @NonNull LinearLayout llLike1, @NonNull RelativeLayout reSubAll,
      @NonNull RelativeLayout reTop, @NonNull RecyclerView recycleView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout rootView,
      @NonNull StateLayout stateLayout, @NonNull StateLayout stateLayoutDiscuss,
      @NonNull TitleBar titleBar, @NonNull TextView tvAllComment, @NonNull TextView tvCommentReply,
      @NonNull TextView tvCommentTime, @NonNull AppCompatTextView tvContent,
      @NonNull TextView tvLikeNum1) {
    this.rootView_ = rootView_;
    this.bottomView = bottomView;
    this.commentName = commentName;
    this.commentTvTop = commentTvTop;
    this.frTop = frTop;
    this.ivHead = ivHead;
    this.ivLike1 = ivLike1;
    this.liReply = liReply;
    this.llLike1 = llLike1;
    this.reSubAll = reSubAll;
    this.reTop = reTop;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.stateLayout = stateLayout;
    this.stateLayoutDiscuss = stateLayoutDiscuss;
    this.titleBar = titleBar;
    this.tvAllComment = tvAllComment;
    this.tvCommentReply = tvCommentReply;
    this.tvCommentTime = tvCommentTime;
    this.tvContent = tvContent;
    this.tvLikeNum1 = tvLikeNum1;
  }

  /**
   * Returns the root passed to bind, which is the inflated layout whether or not it was attached
   * to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and the caller must
   * attach it itself.
   */
  @NonNull
  public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than the parent, which
    // bind needs; the parent, when given, still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_comment_detail, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // id is set before every lookup so the code after the block can name it; the order here
    // decides which ID is reported when several are absent.
    missingId: {
      id = R.id.bottom_view;
      // findViewById searches the whole subtree and casts to the declared type, so a view of
      // another class under this ID throws ClassCastException here.
      BottomToolView bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.comment_name;
      TextView commentName = rootView.findViewById(id);
      if (commentName == null) {
        break missingId;
      }

      id = R.id.comment_tv_top;
      TextView commentTvTop = rootView.findViewById(id);
      if (commentTvTop == null) {
        break missingId;
      }

      id = R.id.fr_top;
      FrameLayout frTop = rootView.findViewById(id);
      if (frTop == null) {
        break missingId;
      }

      id = R.id.iv_head;
      CircleImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_like1;
      LottieAnimationView ivLike1 = rootView.findViewById(id);
      if (ivLike1 == null) {
        break missingId;
      }

      id = R.id.li_reply;
      LinearLayout liReply = rootView.findViewById(id);
      if (liReply == null) {
        break missingId;
      }

      id = R.id.ll_like1;
      LinearLayout llLike1 = rootView.findViewById(id);
      if (llLike1 == null) {
        break missingId;
      }

      id = R.id.re_sub_all;
      RelativeLayout reSubAll = rootView.findViewById(id);
      if (reSubAll == null) {
        break missingId;
      }

      id = R.id.re_top;
      RelativeLayout reTop = rootView.findViewById(id);
      if (reTop == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root fills the rootView field directly, without a lookup or null check; a root that
      // isn't a LinearLayout throws ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.stateLayout;
      StateLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.stateLayoutDiscuss;
      StateLayout stateLayoutDiscuss = rootView.findViewById(id);
      if (stateLayoutDiscuss == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_all_comment;
      TextView tvAllComment = rootView.findViewById(id);
      if (tvAllComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_reply;
      TextView tvCommentReply = rootView.findViewById(id);
      if (tvCommentReply == null) {
        break missingId;
      }

      id = R.id.tv_comment_time;
      TextView tvCommentTime = rootView.findViewById(id);
      if (tvCommentTime == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_like_num1;
      TextView tvLikeNum1 = rootView.findViewById(id);
      if (tvLikeNum1 == null) {
        break missingId;
      }

      // Reached only when all lookups found a view; rootView is cast again for rootView_, so both
      // root fields hold the same object.
      return new ActivityCommentDetailBinding((LinearLayout) rootView, bottomView, commentName,
          commentTvTop, frTop, ivHead, ivLike1, liReply, llLike1, reSubAll, reTop, recycleView,
          refreshLayout, rootLayout, stateLayout, stateLayoutDiscuss, titleBar, tvAllComment,
          tvCommentReply, tvCommentTime, tvContent, tvLikeNum1);
    }
    // Example: if iv_head is absent but bottom_view through fr_top exist, id holds R.id.iv_head
    // and the message ends with the resource name id/iv_head.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers see a missing view like a null dereference, and
    // no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
