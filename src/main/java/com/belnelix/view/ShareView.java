/*
 * Shows a share overlay, inflated from a layout into this frame, above a translucent background.
 * Tapping the background hides it, and the mail button hides it and opens a system chooser for a
 * plain-text send. The title and URL from setData are read only when the mail button is clicked,
 * so setData should run before the overlay is used.
 */
package com.belnelix.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.belnelix.appcontent.R;

public class ShareView extends FrameLayout {

    private Context context;

    private String title;
    private String url;

    private FrameLayout transparentBackground;

    private ImageButton facebookButton, twitterButton, mailButton;

    public ShareView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Only stores the values, and a later call changes what the next share sends.
     */
    public void setData (String title, String url)
    {
        this.title = title;
        this.url = url;
    }

    private void init()
    {
        // Inflation must come first, because each findViewById below looks up a child of the
        // inflated layout.
        inflate(this.getContext(), R.layout.shareview, this);

        final ShareView shareView = this;

        transparentBackground = (FrameLayout)findViewById(R.id.transparent_background);
        // A click sets the whole ShareView to GONE, not just this background.
        transparentBackground.setAlpha(0.4f);
        transparentBackground.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view)
            {
                shareView.setVisibility(GONE);
            }
        });

        this.mailButton = (ImageButton) findViewById(R.id.share_mail);
        this.mailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                shareView.setVisibility(GONE);

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                // Before setData, the subject is null and the text reads null, a newline, then
                // null.
                intent.putExtra(android.content.Intent.EXTRA_TEXT, title + "\n"+ url);

                context.startActivity(Intent.createChooser(intent, "Compartir"));
            }
        });

        facebookButton = (ImageButton) findViewById(R.id.share_facebook);
        twitterButton = (ImageButton) findViewById(R.id.share_twitter);
    }

}
