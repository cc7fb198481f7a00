/*
 * Confirms a submission. On creation it plays a short entrance animation for a card icon and a
 * finished icon, and lets either the OK button or the back arrow close the screen. It also
 * broadcasts the action "submit_authentication_success" so other components can react. The
 * broadcast is sent from onCreate, so every new creation of the activity sends it again.
 */
package com.telvalin.lease.user;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.lease.R;
import com.telvalin.lease.telvalin.activity.BaseActivity;

public class BeenSubmittedActivity extends BaseActivity {
    //返回图片
    private ImageView actionBack;
    //标题
    private TextView actionTitle;
    //卡片图标
    private ImageView cardIcon;
    //完成图标
    private ImageView finishedIcon;
    //完成按钮
    private Button finishedOk;

    /**
     * Slides the card down from 500 px above its resting offset, and slides the finished icon up
     * from 70 px below while fading it from 0 to 1. All three animators run together over 700 ms.
     * Both slides end at the card's current translationY.
     */
    private void startAnimation(final View cardIcon, final View finishedIcon) {
        float cardTranslationY = cardIcon.getTranslationY();
        float finishTranslationY = cardTranslationY;


        ObjectAnimator cardAnimator = ObjectAnimator.ofFloat(cardIcon, "translationY", new float[]{-500, cardTranslationY});
        ObjectAnimator finishedAnimator = ObjectAnimator.ofFloat(finishedIcon, "translationY", new float[]{70, finishTranslationY});
        ObjectAnimator finishedAlphaAnimator = ObjectAnimator.ofFloat(finishedIcon, "alpha", new float[]{0, 1});

        AnimatorSet set = new AnimatorSet();
        set.play(cardAnimator).with(finishedAnimator).with(finishedAlphaAnimator);

        set.setDuration(700);


        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on only when the set starts, so if the layout keeps the
                // icons hidden they first appear at their start offsets instead of at rest.
                cardIcon.setVisibility(View.VISIBLE);
                finishedIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        set.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_been_submitted);

        actionBack = findViewById(R.id.action_back);
        actionTitle = findViewById(R.id.action_title);
        actionTitle.setText(R.string.been_submitted_title);
        cardIcon = findViewById(R.id.card_icon);
        finishedIcon = findViewById(R.id.finished_icon);
        finishedOk = findViewById(R.id.finished_ok);
        startAnimation(cardIcon, finishedIcon);

        finishedOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //返回键监听
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Implicit broadcast identified only by its action string; any receiver registered for
        // "submit_authentication_success" gets it as soon as this screen is created.
        Intent intent = new Intent();
        intent.setAction("submit_authentication_success");
        sendBroadcast(intent);
    }
}
