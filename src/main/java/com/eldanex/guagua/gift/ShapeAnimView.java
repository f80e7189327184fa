/*
 * Plays a gift animation in which particles pop up at points read from an XML asset. start loads
 * the gift image; on success it is shrunk to 40x40, a star bitmap is loaded, and BuildFramesTask
 * builds a list of star "intro" particles and a list of gift-image "main" particles in the
 * background, each with a staggered delay. When the task finishes, the view registers with
 * FrameTicker, whose callback calls postInvalidate so that draw renders every particle on each
 * tick. After the accumulated elapsed time, fadingOut switches every particle to fading, and 2
 * seconds later stop removes the callback and notifies the end listener. The playing flag gates
 * loading, building and redrawing, and the static parent size scales all point coordinates.
 */
package com.eldanex.guagua.gift;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.lib.gif.FrameCallback;
import com.eldanex.lib.gif.FrameTicker;
import com.eldanex.live.lib.util.ImageLoader;
import com.eldanex.live.lib.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ShapeAnimView extends View implements SurfaceHolder.Callback {
    /**
     * Static, so a size set through setParentView on one instance scales points for every
     * instance; zero means the XML coordinates are used unscaled.
     */
    private static int parentWidth, parentHeight;
    /**
     * Point counts that select special layouts: 166 points put four character bitmaps on the last
     * four points, and 109 points put the forever bitmap on the last point.
     */
    private final int frameCountLarge = 166;
    private final int frameCountSmall = 109;
    private final int frameCountTail = 117;
    /**
     * When the main list has 117 particles, drawFrames skips this many leading ones.
     */
    private static int TAIL_OFFSET = 32;

    private Context context;

    private ArrayList<ShapeParticle> particles;
    private ArrayList<PointF> points;
    private GiftAnim giftAnim;
    private Bitmap starBitmap, defaultBitmap;
    private String pointsAsset, animAsset;
    private boolean playing;
    private FrameCallback frameCallback;
    private ShapePointsLoader pointsLoader;
    private ArrayList<ShapeParticle> introParticles;
    private OnShapeAnimEndListener endListener;
    private OnShapeAnimPlayListener playListener;
    Bitmap tianBitmap;
    Bitmap changBitmap;
    Bitmap diBitmap;
    Bitmap jiuBitmap;
    Bitmap foreverBitmap;
    boolean loaded = false;

    /**
     * Set by the delayed runnable in finishLoading; from then on ShapeParticle.draw2 stops growing
     * or shrinking particles and only lowers their alpha.
     */
    boolean fadingOut = false;
    /**
     * Their count is also subtracted from the intro count in drawFrames, so no star is drawn under
     * these bitmaps.
     */
    private String[] frameNames = new String[] { "tian_9999.png", "chang_9999.png", "di_9999.png", "jiu_9999.png" };
    private String[] foreverNames = new String[] { "Forever_999.png" };

    public ShapeAnimView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ShapeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 设置Animation对象
     * 
     * @param animation
     */
    public void setGiftAnim(GiftAnim animation) {
        this.giftAnim = animation;
    }

    private void init() {
        // playing starts true so the first successful image load goes on to build frames; stop
        // clears it, which blocks later loads, builds and redraws.
        playing = true;
        frameCallback = new RedrawCallback();

    }

    /**
     * 开始播放动画
     * 
     * @param pointsAsset
     *            点信息文件
     * @param animAsset
     *            动画图片
     */
    public void start(String pointsAsset, String animAsset) {
        this.pointsAsset = pointsAsset;
        this.animAsset = animAsset;
        // Everything after this call happens in loadListener, on success or after retries.
        ImageLoader.loadImage(animAsset, getContext(), 0, 0, null, loadListener);

    }

    public void setOnShapeAnimEndListener(OnShapeAnimEndListener listener) {
        endListener = listener;
    }

    public void setOnShapeAnimPlayListener(OnShapeAnimPlayListener listener) {
        playListener = listener;
    }

    /**
     * Synchronized and guarded by playing, so the end listener fires at most once even if the load
     * failure path, surfaceDestroyed and the delayed runnable all call stop.
     */
    private synchronized void stop() {

        if (playing) {
            playing = false;
            FrameTicker.getInstance().removeListener(frameCallback);
            if (endListener != null) {
                endListener.onAnimEnd();
            }
        }
    }

    /**
     * With the <= 3 check, failures 1 to 4 each raise the count and retry, and the fifth failure
     * finds 4 and stops: at most five load attempts per view.
     */
    private int retryCount = 0;

    private ImageLoader.ImageLoadCallback loadListener = new ImageLoader.ImageLoadCallback() {

        @Override
        public void onLoadSuccess(Bitmap bitmap) {
            // The image is scaled even when playing is already false; it is then discarded.
            Bitmap bmp = scaleBitmap(bitmap, 40, 40);
            if (playing) {

                defaultBitmap = bmp;
                // The star bitmap is only used for intro particles.
                starBitmap = loadAsset("fiexdgift_bg_stars.png");
                // 开始创建帧表
                new BuildFramesTask().execute();
                if (playListener != null)
                    playListener.onAnimPlay(giftAnim, bmp);
            }
        }

        @Override
        public void onLoadFailed() {
            if (retryCount <= 3) {
                retryCount++;
                ImageLoader.loadImage(animAsset, getContext(), 0, 0, null, loadListener);
            } else {
                stop();
            }

        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // Each call starts another load, and if playing is still true another BuildFramesTask.
        ImageLoader.loadImage(animAsset, getContext(), 0, 0, null, loadListener);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        stop();

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawFrames(canvas);
    }

    /**
     * Intro particles are drawn first and main particles after, so main particles appear above the
     * stars.
     */
    public void drawFrames(Canvas canvas) {
        if (null == canvas) {
            return;
        }

        if (introParticles != null) {

            // For a 109-point shape the last intro star is skipped and for a 166-point shape the
            // last four, which are where the special bitmaps sit; for example 166 draws intro
            // indices 0 to 161.
            int start = introParticles.size();
            if (start == 109) {
                start = start - foreverNames.length;
            } else if (start == 166) {
                start = start - frameNames.length;
            }
            if (start > 0) {
                for (int i = 0; i < start; i++) {
                    if (i < introParticles.size())
                        introParticles.get(i).draw2(canvas);
                }
            }

        }
        if (particles != null && particles.size() > 0) {
            // For example, a 117-particle main list draws indices 32 to 116; any other size draws
            // every particle.
            int index = particles.size() == 117 ? TAIL_OFFSET : 0;
            for (int i = index; i < particles.size(); i++) {
                particles.get(i).draw2(canvas);
            }

        }

    }

    private class BuildFramesTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<ShapeParticle> mainList;
        private ArrayList<ShapeParticle> introList;

        private long elapsed;

        @Override
        protected Void doInBackground(Void... params) {
            // Points are cached on the view, so the XML is parsed only on the first build that
            // finds some points.
            if (points == null || points.size() <= 0) {
                pointsLoader = new ShapePointsLoader(context, pointsAsset);
                pointsLoader.loadPoints();
                points = pointsLoader.getPoints();
            }
            // Returning here leaves mainList and introList null, which makes finishLoading call
            // stop.
            if (points == null || points.size() <= 0) {
                return null;
            }

            elapsed = 400;// 开场杂的星星时间
            // Intro frames
            introList = new ArrayList<ShapeParticle>();
            ShapeParticle introParticle;

            int size = points.size();
            // Integer division spreads the intro stars over about 4 seconds: 166 points give inc
            // 24, so the last intro delay is 400 + 166 * 24 = 4384 ms. size is at least 1 here
            // because of the check above.
            int inc = 4000 / size;
            long firstDuration = elapsed;
            for (int i = 0; i < size; i++) {

                PointF point = points.get(i);
                // Particle
                if (point == null) {
                    continue;
                }
                introParticle = new ShapeParticle(starBitmap);
                introParticle.setInitialPosition(point);
                introParticle.setFadeOut(true);
                elapsed += inc;
                // Only the first ten points advance firstDuration, so for 166 points it reaches
                // 400 + 10 * 24 = 640 ms before the 1500 ms floor below raises it.
                if (i < 10) {
                    firstDuration += inc;
                }
                introParticle.start(elapsed, i);
                introParticle.resetColorMatrix();
                introList.add(introParticle);

            }

            // Main list
            mainList = new ArrayList<ShapeParticle>();
            if (firstDuration < 1500) {
                firstDuration = 1500;
            }
            // Main particles are spaced by inc until a special bitmap sets duration to 200 or 300
            // ms; that value then holds for the remaining indices.
            long duration = inc;

            if (size == frameCountLarge) {
                loadFrames();
            } else if (size == frameCountSmall) {
                loadForever();
            }
            for (int i = 0; i < size; i++) {
                ShapeParticle particle;
                if (size == frameCountLarge) {
                    // The last four points (indices 162 to 165) get the frameNames bitmaps in
                    // order. Worked total for 166 points: firstDuration = 1500 + 162 * 24 + 4 *
                    // 200 = 6188 ms for the last main particle.
                    if (i == frameCountLarge - 4) {
                        particle = new ShapeParticle(tianBitmap);
                        duration = 200;
                    } else if (i == frameCountLarge - 3) {
                        particle = new ShapeParticle(changBitmap);
                        duration = 200;
                    } else if (i == frameCountLarge - 2) {
                        particle = new ShapeParticle(diBitmap);
                        duration = 200;
                    } else if (i == frameCountLarge - 1) {
                        particle = new ShapeParticle(jiuBitmap);
                        duration = 200;
                    } else {
                        particle = new ShapeParticle(defaultBitmap);
                    }
                } else if (size == frameCountSmall) {
                    // Only index 108, the last point, gets the forever bitmap, with a 300 ms step.
                    if (i == frameCountSmall - foreverNames.length) {
                        particle = new ShapeParticle(foreverBitmap);
                        duration = 300;
                    } else {
                        particle = new ShapeParticle(defaultBitmap);
                    }
                } else {
                    particle = new ShapeParticle(defaultBitmap);
                }

                particle.setInitialPosition(points.get(i));
                // elapsed keeps adding to the intro total, so for 166 points it ends at 4384 + 162
                // * 24 + 800 = 9072 ms, which is when fading starts in finishLoading.
                elapsed += duration;
                firstDuration += duration;
                // start records the current time, so each delay counts from this build on the
                // background thread, not from the first draw.
                particle.start(firstDuration, i);
                particle.resetColorMatrix();
                mainList.add(particle);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            finishLoading(result);
        }

        protected void finishLoading(Void result) {
            // If stop already ran, playing is false and this stop call does nothing.
            if (!playing || (mainList == null && introList == null)) {
                stop();
            } else {
                // The lists are assigned on the UI thread in onPostExecute, after the background
                // work has filled them.
                particles = new ArrayList<ShapeParticle>(mainList);
                introParticles = new ArrayList<ShapeParticle>(introList);

                Logger.log("ShapeAnimVIew", "onPostExecute");
                FrameTicker.getInstance().addListener(frameCallback);
                // The Handler is created in onPostExecute on the UI thread, so both runnables run
                // there: fading starts after elapsed ms and stop follows 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        fadingOut = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                stop();
                            }
                        }, 2000);
                    }
                }, elapsed);

            }
        }
    }

    /**
     * Reads a points element whose width and height give the coordinate space, and point elements
     * whose x and y are scaled into the parent's size.
     */
    private static class ShapePointsLoader {
        private ArrayList<PointF> points;
        private Context context;
        private String assetPath;

        public ShapePointsLoader(Context context, String assetPath) {
            this.context = context;
            this.assetPath = assetPath;
        }

        public ArrayList<PointF> getPoints() {
            return points;
        }

        public void loadPoints() {
            SAXParserFactory factory;
            SAXParser parser;
            try {
                factory = SAXParserFactory.newInstance();
                parser = factory.newSAXParser();
                InputStream anim = context.getResources().getAssets().open(assetPath);
                // The list is created only after the asset opens, so a missing asset leaves points
                // null; a parse error partway keeps the points read so far.
                points = new ArrayList<PointF>();

                parser.parse(anim, new DefaultHandler() {
                    private float widthScale = 1;
                    private float heightScale = 1;

                    @Override
                    public void startElement(String url, String localName, String qname, Attributes attrs) {
                        if ("points".equals(localName)) {
                            float xmlWidth = parseFloatOrDefault(attrs.getValue("width"));
                            float xmlHeight = parseFloatOrDefault(attrs.getValue("height"));
                            // Example: an XML width of 360 and a parent width of 1080 give a scale
                            // of 3; with no usable height, heightScale copies widthScale to keep
                            // the aspect ratio. Without a usable width or a measured parent, both
                            // scales stay 1.
                            if (xmlWidth > 0 && parentWidth > 0) {
                                widthScale = parentWidth / xmlWidth;
                                if (xmlHeight > 0 && parentHeight > 0) {
                                    heightScale = parentHeight / xmlHeight;
                                } else {
                                    heightScale = widthScale;
                                }
                            }
                        } else if ("point".equals(localName)) {
                            // A missing or malformed coordinate becomes -1 and is scaled like any
                            // other value.
                            float x = parseFloatOrDefault(attrs.getValue("x"));
                            float y = parseFloatOrDefault(attrs.getValue("y"));
                            PointF p = new PointF(x * widthScale, y * heightScale);
                            points.add(p);

                        }
                    }

                });
            } catch (Exception e) {
                Logger.logException(e);
            }

        }
    }

    /**
     * Returns -1 for null, empty or unparseable text; the width and height checks treat any
     * non-positive result as absent.
     */
    private static float parseFloatOrDefault(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }

        float ret = -1;
        try {
            ret = Float.parseFloat(str);
        } catch (NumberFormatException e) {
        }
        return ret;
    }

    /**
     * A bitmap drawn centred on a point, with a scale driven by update over time and an alpha
     * lowered when fading.
     */
    private class ShapeParticle {
        // 原点
        private PointF position;
        // 开始延迟
        private long delay;
        private int index;
        private Bitmap bitmap;
        private Paint paint = new Paint();
        float alpha = 1;
        boolean fadeOut = false;
        /**
         * Scale starts at 0, so a particle draws at zero size until its delay has passed and
         * update first changes it.
         */
        float scale = 0;
        private long startTime;
        private ColorMatrix colorMatrix;

        public ShapeParticle(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setFadeOut(boolean fadeOut) {
            this.fadeOut = fadeOut;
        }

        public void setInitialPosition(PointF p) {
            position = new PointF(p.x, p.y);

        }

        public void start(long delay, int index) {
            this.delay = delay;
            this.index = index;
            this.startTime = System.currentTimeMillis();
        }

        public void resetColorMatrix() {
            colorMatrix = new ColorMatrix();
            colorMatrix.reset();
        }

        /**
         * On the fading path update is not called, so scale stays frozen and only alpha changes;
         * alpha is applied before it drops by 0.05, so a particle at full alpha reaches 0 after
         * about 20 frames.
         */
        public void draw2(Canvas canvas) {
            // Using scale matrix
            if (fadingOut) {
                Paint p1 = new Paint();
                p1.setAntiAlias(true);
                if (colorMatrix != null) {
                    colorMatrix.setScale(1, 1, 1, alpha);
                    p1.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                }
                if (alpha <= 0) {
                    alpha = 0;
                } else {
                    alpha -= 0.05f;
                }

                if (bitmap != null) {
                    Matrix m = new Matrix();
                    m.postScale(scale, scale);// 大小
                    // Offsetting by half the scaled size centres the bitmap on the point; a
                    // 40-pixel bitmap at scale 1.5 is shifted by 30 pixels.
                    m.postTranslate(position.x - (bitmap.getWidth() * scale / 2), position.y - (bitmap.getHeight() * scale / 2));
                    canvas.drawBitmap(bitmap, m, p1);
                }
            } else {
                if (bitmap != null) {
                    update();
                    paint.setAntiAlias(true);
                    Matrix m = new Matrix();
                    m.postScale(scale, scale);
                    m.postTranslate(position.x - (bitmap.getWidth() * scale / 2), position.y - (bitmap.getHeight() * scale / 2));
                    if (colorMatrix != null) {
                        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    }
                    canvas.drawBitmap(bitmap, m, paint);
                }
            }
        }

        private void update() {

            // Time since this particle's own delay ran out; while negative, scale stays as it was.
            long realDelay = System.currentTimeMillis() - startTime - delay;// 总时间-开始时间-延迟
            if (realDelay < 0)
                return;// 时间差小于0
            float timeComponent;
            // Later particles pop faster: index 0 gives 400 ms, index 10 gives 300, index 19 gives
            // 39, and index 20 onward is clamped to 20. denom / 2 uses integer division, so 39
            // becomes 19.
            long denom = 400 - (index * index);
            if (denom < 20) {
                denom = 20; // at least 20ms
            }
            // timeComponent runs from 0 to 1 over denom / 2 ms.
            timeComponent = (float) realDelay / (denom / 2);

            if (timeComponent > 1) {
                // Shrinking phase
                if (timeComponent - 1 < 0.5f) {
                    // Between timeComponent 1 and 1.5 the scale falls from 1.5 to 1. For index 0:
                    // scale 1.5 from 100 to 200 ms, 1.25 at 250 ms, and 1 from 300 ms on.
                    scale = (float) (1 + 1.5 - timeComponent);
                } else {
                    scale = 1f;// 星星最终大小
                }
            } else {
                // The growth phase runs from scale 1 and caps at 1.5 once timeComponent passes
                // 0.5.
                scale = (float) (1 + (timeComponent > 0.5f ? 0.5f : timeComponent));
            }
            // Only particles with fadeOut set (the intro stars) fade here, and only after their
            // growth phase; alpha drops 0.05 per drawn frame.
            if (colorMatrix != null && timeComponent > 1 && fadeOut) {
                colorMatrix.setScale(1, 1, 1, alpha);
                if (alpha <= 0) {
                    alpha = 0;
                } else {
                    alpha = (float) (alpha - 0.05);
                }
            }
        }
    }

    /**
     * 应当将该帧绘制出来
     */
    private class RedrawCallback implements FrameCallback {
        /**
         * Redraws are requested only while playing; stop also removes this callback from
         * FrameTicker.
         */
        @Override
        public void onFrame() {
            if (playing) {
                try {
                    // postInvalidate can be called from a non-UI thread, so the FrameTicker
                    // callback thread can request redraws.
                    postInvalidate();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

    }

    public interface OnShapeAnimPlayListener {
        void onAnimPlay(GiftAnim animation, Bitmap bitmap);
    }

    public interface OnShapeAnimEndListener {
        void onAnimEnd();
    }

    /**
     * Uses measured sizes, which are zero if the parent has not been laid out yet; because points
     * are cached after the first build, this must be called before it for scaling to apply.
     */
    public void setParentView(FrameLayout parent) {
        if (parent != null) {
            parentHeight = parent.getMeasuredHeight();
            parentWidth = parent.getMeasuredWidth();
        }

    }

    /**
     * Returns null if the asset cannot be opened or read.
     */
    private Bitmap loadAsset(String name) {
        AssetManager am = getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(name);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The two factors are independent, so the output is about w by h whatever the source aspect
     * ratio: an 80x120 source gives factors 0.5 and 0.333, producing 40x40.
     */
    public Bitmap scaleBitmap(Bitmap srcBitmap, float w, float h) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        float scaleWidth = w / width;
        float scaleHeight = h / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
        Bitmap resizeBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
        return resizeBitmap;
    }

    /**
     * Each character bitmap is loaded and scaled to 60x60 only if it is not already held, so later
     * builds reuse them.
     */
    public void loadFrames() {
        if (tianBitmap == null)
            tianBitmap = scaleBitmap(loadAsset(frameNames[0]), 60, 60);
        if (changBitmap == null)
            changBitmap = scaleBitmap(loadAsset(frameNames[1]), 60, 60);
        if (diBitmap == null)
            diBitmap = scaleBitmap(loadAsset(frameNames[2]), 60, 60);
        if (jiuBitmap == null)
            jiuBitmap = scaleBitmap(loadAsset(frameNames[3]), 60, 60);
    }

    /**
     * Loaded once and scaled to 150x100.
     */
    public void loadForever() {
        if (foreverBitmap == null) {
            foreverBitmap = loadAsset(foreverNames[0]);
            foreverBitmap = scaleBitmap(foreverBitmap, 150, 100);
        }
    }

}
