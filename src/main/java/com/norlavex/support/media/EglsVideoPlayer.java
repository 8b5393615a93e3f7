/*
 * Lays out an EglsVideoView with a tappable center controller image and a skip button in the
 * top-right corner, and enlarges the whole area by scaleW and scaleH. init() builds the three
 * children and wires up the inner view's status callback, which forwards each status to the
 * registered OnVideoPlayListener and then picks the controller image. onMeasure scales the
 * measured size from the spec sizes, and onLayout places each child within that scaled area. The
 * public playback methods pass through to the inner view and mostly show or hide the controller as
 * they go. A tap on the controller chooses between start, pause and resume.
 */
package com.norlavex.support.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.norlavex.support.R;
import com.norlavex.support.base.Constants;
import com.norlavex.support.interfaces.OnVideoPlayListener;
import com.norlavex.support.utils.LogUtil;

/**
 * 视频播放器
 */
public class EglsVideoPlayer extends ViewGroup  implements View.OnClickListener {
    private Context mContext;
    //宽, X轴
    private int viewWitdh, btnSkipWidth;
    //高, Y轴
    private int viewHeight, btnSkipHeight;
    //控制中心
    private ImageView ivCenterController;
    private Button btnSkip;
    /**
     * Pixel size of the center controller before scaling, read from a dimension resource in
     * init(); onLayout multiplies it by the smaller of scaleW and scaleH so the icon keeps its
     * proportions.
     */
    private int ccWidth,ccHeight;

    /**
     * Created in init() and set to null by release(). The playback methods below check for null,
     * but setVideoUri and setVideoPath do not, so they must be called before release().
     */
    private EglsVideoView mEglsVideoView;
    //缩放比例
    private float scaleW=1,scaleH=1;
    //是否启用拉伸效果(窗口拉伸)
    private boolean isEnableStretch=false;

    /**
     * Receives every status the inner view reports, plus STATUS_VIDEO_SKIP from the skip button;
     * it may stay null.
     */
    private OnVideoPlayListener mOnVideoPlayListener;

    /**
     * The controller's action depends on state. Before preparation it calls start(), which does
     * nothing until prepared and leaves the controller in place. After preparation it toggles
     * between pause and resume.
     */
    public void onClick(View v){
        if(v.equals(ivCenterController)){
            if(null!=mEglsVideoView){
                if(!mEglsVideoView.isVideoPrepared()){
                    start();
                }else{
                    if(mEglsVideoView.isPlaying()){
                        pause();
                    }else{
                        resume();
                    }
                }
            }
        }else if(v.equals(btnSkip)){
            // The skip button only reports STATUS_VIDEO_SKIP and does not touch playback, so the
            // listener decides what skipping does.
            if(null!=mOnVideoPlayListener){
                mOnVideoPlayListener.onStatus(Constants.STATUS_VIDEO_SKIP);
            }
        }
    }
    /**
     * 设置布局大小,摆放各个组件的位置 <br>
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are matched by identity rather than by index, so each of the three views added
        // in init() gets its own placement, and any other child is left unplaced.
        int childCount = getChildCount();
        int borderX = 0, borderY = 0, left = 0, right = 0, top = 0, bottom = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child.equals(mEglsVideoView)){
                // Centers the video view in the scaled area. With viewWitdh 1000, a child measured
                // 800 wide and scaleW 1.5, borderX is (200*1.5)/2 = 150 and right is 1200+150 =
                // 1350, which leaves 150 on each side of the 1500-pixel measured width.
                borderX = (int) ((viewWitdh-child.getMeasuredWidth())*scaleW )/ 2;
                borderY = (int) ((viewHeight-child.getMeasuredHeight())*scaleH) / 2;
                left = 0 + borderX;
                top = 0 + borderY;
                right = (int) (child.getMeasuredWidth()*scaleW) + borderX;
                bottom = (int) (child.getMeasuredHeight()*scaleH) + borderY;
                LogUtil.error("mEglsVideoView left = " + left);
                LogUtil.error("mEglsVideoView top = " + top);
                LogUtil.error("mEglsVideoView right = " + right);
                LogUtil.error("mEglsVideoView bottom = " + bottom);
                child.layout(left, top, right, bottom);
            }else if(child.equals(ivCenterController)){
               // temp takes the smaller of the two scales so the controller is not distorted when
               // scaleW and scaleH differ.
               float temp=0;
               if(scaleW>scaleH) {
                   temp=scaleH;
               }else if(scaleW<=scaleH){
                   temp=scaleW;
               }
               // With viewWitdh 1000, scaleW 1.5, scaleH 1.2 and ccWidth 120, temp is 1.2, borderX
               // is 750-72 = 678 and right is 144+678 = 822, which centers the controller
               // horizontally.
               borderX=(int) (viewWitdh*scaleW)/2 -(int) (ccWidth*temp)/2;
               borderY=(int) (viewHeight*scaleH)/2 -(int) (ccHeight*temp)/2;
               right=(int) (ccWidth*temp)+borderX;
               bottom=(int) (ccHeight*temp)+borderY;
                child.layout(0 + borderX,0 + borderY,right,bottom);
            }else if(child.equals(btnSkip)){
                // Puts the button flush with the top-right corner of the scaled area. Its size was
                // already scaled in init(), so only its position uses scaleW here.
                borderX=(int) (((viewWitdh *scaleW)-btnSkipWidth));
                borderY=0;
                left = 0 + borderX;
                top = 0 + borderY;
                right = (int) (viewWitdh*scaleW);
                bottom = btnSkipHeight;
                LogUtil.error("btnSkip left = " + left);
                LogUtil.error("btnSkip top = " + top);
                LogUtil.error("btnSkip right = " + right);
                LogUtil.error("btnSkip bottom = " + bottom);
                child.layout(left, top, right, bottom);
            }
        }
    }

    /**
     * 计算控件
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the unscaled specs while this view reports the scaled
        // size; onLayout applies the scales itself. viewWitdh and viewHeight keep the unscaled
        // sizes for onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //计算子控件宽,高
        viewWitdh = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        LogUtil.error("viewWitdh = " + viewWitdh);
        LogUtil.error("viewHeight = " + viewHeight);
        setMeasuredDimension((int) (viewWitdh * scaleW), (int) (viewHeight * scaleH));
        //对子View进行测量
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The scales and stretch flag are assigned before init(), which reads them for the skip button
     * and for the inner view. The other constructors keep 1, 1 and false.
     */
    public EglsVideoPlayer(Context context,float scaleW,float scaleH,boolean isEnableStretch) {
        super(context);
        this.scaleW=scaleW;
        this.scaleH=scaleH;
        this.isEnableStretch=isEnableStretch;
        init(context);
    }

    public EglsVideoPlayer(Context context) {
        super(context);
       init(context);
    }

    public EglsVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
       init(context);
    }

    public EglsVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Does nothing until the inner view is prepared, so the controller stays visible until then.
     * After that it hides the controller and resets its image to the play drawable.
     */
    public void start(){
        if(null!=mEglsVideoView && mEglsVideoView.isVideoPrepared()){
            mEglsVideoView.start();
            ivCenterController.setVisibility(INVISIBLE);
            ivCenterController.setImageResource(R.drawable.egls_support_media_play);
        }
    }

    /**
     * The controller is shown only when the video was actually playing, which matches the inner
     * pause, since that also acts only then.
     */
    public void pause(){
        if(null!=mEglsVideoView){
            if(mEglsVideoView.isPlaying()){
                ivCenterController.setVisibility(VISIBLE);
                mEglsVideoView.pause();
            }
        }
    }

    /**
     * Hides the controller without checking preparation; the inner resume() itself returns early
     * when the video is not prepared.
     */
    public void resume(){
        if(null!=mEglsVideoView){
            ivCenterController.setVisibility(INVISIBLE);
            mEglsVideoView.resume();
        }
    }

    /**
     * Shows the controller again. A later tap reaches resume(), whose STOP branch prepares the
     * video again and starts it.
     */
    public void stop(){
        if(null!=mEglsVideoView){
            ivCenterController.setVisibility(VISIBLE);
            mEglsVideoView.stop();
        }
    }

    /**
     * After this call every null-guarded method here does nothing; the inner view stays a child of
     * this layout.
     */
    public void release(){
        if(null!=mEglsVideoView){
            mEglsVideoView.release();
            mEglsVideoView=null;
        }
    }

    public void setCenterControllerVisibility(int visibility){
        ivCenterController.setVisibility(visibility);
    }

    public void setSkipVisibility(int visibility){
        btnSkip.setVisibility(visibility);
    }

    public void setVideoUri(Uri uri){
        mEglsVideoView.setVideoUri(uri);
    }

    public void setVideoPath(String path){
        mEglsVideoView.setVideoPath(path);
    }

    public void setOnVideoPlayListener(OnVideoPlayListener onVideoPlayListener){
        mOnVideoPlayListener=onVideoPlayListener;
    }

    private void init(Context context) {
        mContext = context;
        mEglsVideoView=new EglsVideoView(context);
        mEglsVideoView.setOnVideoPlayListener(new OnVideoPlayListener() {
            @Override
            public void onStatus(int statusCode) {
                // The outside listener hears each status first. The controller image is then
                // chosen from it: pause shows the pause image, stop and completion show the stop
                // image, and release, prepare, start and resume show the play image.
                if(null!=mOnVideoPlayListener){
                    mOnVideoPlayListener.onStatus(statusCode);
                }
                switch (statusCode){
                    case Constants.STATUS_VIDEO_RELEASE:
                        ivCenterController.setImageResource(R.drawable.egls_support_media_play);
                        break;
                    case Constants.STATUS_VIDEO_PREPARE:
                        ivCenterController.setImageResource(R.drawable.egls_support_media_play);
                        break;
                    case Constants.STATUS_VIDEO_START:
                        ivCenterController.setImageResource(R.drawable.egls_support_media_play);
                        break;
                    case Constants.STATUS_VIDEO_PAUSE:
                        ivCenterController.setImageResource(R.drawable.egls_support_media_pause);
                        break;
                    case Constants.STATUS_VIDEO_RESUME:
                        ivCenterController.setImageResource(R.drawable.egls_support_media_play);
                        break;
                    case Constants.STATUS_VIDEO_STOP:
                        ivCenterController.setImageResource(R.drawable.egls_support_media_stop);
                        break;
                    case Constants.STATUS_VIDEO_COMPLETED:
                        ivCenterController.setImageResource(R.drawable.egls_support_media_stop);
                        break;
                    default:
                        break;
                }
            }
        });
        // isEnableStretch already holds the constructor's value here; it is passed once and not
        // updated afterwards.
        mEglsVideoView.setEnableStretch(isEnableStretch);
        addView(mEglsVideoView);
        //中心控制器
        ivCenterController=new ImageView(context);
        ivCenterController.setBackgroundColor(Color.TRANSPARENT);
        ivCenterController.setScaleType(ImageView.ScaleType.FIT_XY);
        ivCenterController.setOnClickListener(this);
        ccWidth=getResources().getDimensionPixelSize(R.dimen.egls_support_dp_60);
        ccHeight=getResources().getDimensionPixelSize(R.dimen.egls_support_dp_60);
        addView(ivCenterController);
        //右侧跳过
        btnSkip=new Button(context);
        // Both width and height are scaled by scaleW, so the button stays square; its text size of
        // 12 is scaled the same way.
        btnSkipWidth=(int) (getResources().getDimensionPixelSize(R.dimen.egls_support_dp_48)*scaleW);
        btnSkipHeight=(int) (getResources().getDimensionPixelSize(R.dimen.egls_support_dp_48)*scaleW);
        btnSkip.setLayoutParams(new LayoutParams(btnSkipWidth,btnSkipHeight));
        btnSkip.setBackgroundColor(Color.TRANSPARENT);
        btnSkip.setTextSize(12*scaleW);
        btnSkip.setGravity(Gravity.CENTER);
        btnSkip.setTextColor(Color.WHITE);
        btnSkip.setText(mContext.getString(R.string.egls_support_dialog_text_5));
        btnSkip.setOnClickListener(this);
        addView(btnSkip);
    }


}
