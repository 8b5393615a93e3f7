/*
 * Turns a GIF byte stream into a list of full-screen frames, then hands them out one by one. read
 * drives readHeader and readContents. Graphic control extensions store dispose, transparency,
 * transIndex and delay, which readImage applies to the next image and then resets. Every image is
 * painted over a single shared canvas, so each frame is the image composed on top of what came
 * before it. nextFrame and reset move frameIndex over that list, so read must come first.
 */
package com.norlavex.support.components;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF87a/89a decoder used by EglsImageView. {@link #read(InputStream)} decodes the whole stream at
 * once: every image is drawn onto an ARGB canvas of the logical screen size (honouring the
 * transparent index and the disposal method) and kept as a Bitmap with its delay in ms.
 * Application, comment and plain-text extensions are skipped, so the NETSCAPE loop count is not
 * used: looping follows {@link #setLoop(boolean)}.
 */
public class EglsGifDecoder {
    /** 解码成功 */
    public static final int STATUS_OK = 0;
    /** 数据不是GIF或已损坏 */
    public static final int STATUS_FORMAT_ERROR = 1;
    /** 输入流为空或读取失败 */
    public static final int STATUS_OPEN_ERROR = 2;

    /** GIF里延时为0或10ms时使用的延时(毫秒), 与浏览器的做法一致 */
    private static final int DEFAULT_DELAY = 100;
    /** LZW编码表的最大长度 */
    private static final int MAX_CODES = 4096;

    /**
     * Set only while read runs and null again afterwards.
     */
    private InputStream in;
    private int status = STATUS_OK;
    private int width;//逻辑屏幕宽度
    private int height;//逻辑屏幕高度
    private int[] globalColorTable;
    /**
     * Kept from one image to the next; it starts all zero, which is transparent black.
     */
    private int[] canvas;//合成画布, ARGB
    /**
     * 256 bytes is enough, since a sub-block's length is one byte (at most 255).
     */
    private final byte[] block = new byte[256];

    // 下一帧的图形控制扩展
    private int dispose;
    /**
     * This value and the next two come from the last graphic control extension; they apply to the
     * next image only.
     */
    private boolean transparency;
    private int transIndex;
    private int delay = DEFAULT_DELAY;

    private final List<GifFrame> frames = new ArrayList<GifFrame>();
    /**
     * -1 makes the first nextFrame return frame 0.
     */
    private int frameIndex = -1;
    private boolean loop = true;

    /** 一帧: 合成后的整幅图像和显示时长(毫秒) */
    public static class GifFrame {
        public Bitmap image;
        public int delay;

        GifFrame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }

    public EglsGifDecoder() {
    }

    /**
     * Decodes the whole stream and closes it. Returns {@link #STATUS_OK}, {@link #STATUS_FORMAT_ERROR}
     * (not a GIF, truncated, or no image) or {@link #STATUS_OPEN_ERROR} (null stream or I/O error).
     */
    public int read(InputStream is) {
        // Clears the previous result, so one decoder can read several streams.
        frames.clear();
        frameIndex = -1;
        status = STATUS_OK;
        if (null == is) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
        in = is instanceof BufferedInputStream ? is : new BufferedInputStream(is);
        try {
            readHeader();
            if (status == STATUS_OK) {
                readContents();
            }
        } catch (EOFException e) {
            // Running out of bytes mid-structure counts as a truncated, malformed file rather than
            // an I/O failure.
            status = STATUS_FORMAT_ERROR;
        } catch (IOException e) {
            status = STATUS_OPEN_ERROR;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            in = null;
        }
        // A well-formed stream with no image still yields nothing to show.
        if (status == STATUS_OK && frames.isEmpty()) {
            status = STATUS_FORMAT_ERROR;
        }
        return status;
    }

    /** 设置播放到最后一帧后是否回到第一帧 */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** 获取第index帧, 越界时返回null */
    public GifFrame getFrame(int index) {
        if (index < 0 || index >= frames.size()) {
            return null;
        }
        return frames.get(index);
    }

    /**
     * Moves on one frame and returns it; the first call after read or reset returns frame 0. After
     * the last frame it goes back to frame 0 when loop is set, otherwise it stays on the last frame
     * (EglsImageView draws whatever this returns, so it never returns null once read succeeded).
     */
    public GifFrame nextFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        frameIndex++;
        if (frameIndex >= frames.size()) {
            // With 3 frames, index 2 moves to 3: it wraps to 0 when looping, otherwise it stays at
            // 2.
            frameIndex = loop ? 0 : frames.size() - 1;
        }
        return frames.get(frameIndex);
    }

    /** 回到开头, 下一次nextFrame返回第0帧 */
    public void reset() {
        frameIndex = -1;
    }

    /** 读取文件头和逻辑屏幕描述符 */
    private void readHeader() throws IOException {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) readByte());
        }
        if (!"GIF87a".equals(id.toString()) && !"GIF89a".equals(id.toString())) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        width = readShort();
        height = readShort();
        int packed = readByte();
        readByte();//背景色索引: 处置方式2恢复为透明, 不使用背景色
        readByte();//像素宽高比
        // The low three bits give the table size: 7 gives 2 << 7 = 256 entries, 0 gives 2.
        globalColorTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;
        if (width <= 0 || height <= 0) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        // Allocated only after the size checks, so a zero or negative size never reaches new
        // int[].
        canvas = new int[width * height];
    }

    /** 依次读取扩展块和图像块, 直到结束符 */
    private void readContents() throws IOException {
        while (status == STATUS_OK) {
            int code = readByte();
            // GIF markers: 0x2C starts an image, 0x21 an extension (0xF9 is graphic control), and
            // 0x3B ends the file.
            if (code == 0x2C) {
                readImage();
            } else if (code == 0x21) {
                if (readByte() == 0xF9) {
                    readGraphicControl();
                } else {
                    skipBlocks();//应用程序/注释/纯文本扩展
                }
            } else if (code == 0x3B) {
                return;
            } else {
                // Any other byte stops the loop with a format error.
                status = STATUS_FORMAT_ERROR;
            }
        }
    }

    /** 图形控制扩展: 处置方式、透明色、延时(1/100秒转为毫秒) */
    private void readGraphicControl() throws IOException {
        readByte();//块大小, 固定为4
        int packed = readByte();
        // Disposal is bits 2 to 4 and the transparency flag is bit 0.
        dispose = (packed >> 2) & 7;
        transparency = (packed & 1) != 0;
        int ms = readShort() * 10;
        // The delay is in hundredths of a second: 2 gives 20 ms, which is kept, while 0 or 1 (0 or
        // 10 ms) becomes 100 ms.
        delay = ms < 20 ? DEFAULT_DELAY : ms;
        transIndex = readByte();
        // Consumes the block terminator after the four data bytes.
        skipBlocks();
    }

    /** 图像描述符 + 图像数据, 合成到画布后生成一帧 */
    private void readImage() throws IOException {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        // A local table replaces the global one for this image only; with neither, the image
        // cannot be coloured.
        int[] colors = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalColorTable;
        if (null == colors) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        byte[] pixels = decodeImageData(iw * ih);
        if (status != STATUS_OK) {
            return;
        }
        // Disposal 3 needs the canvas as it was before this image, so it is saved before drawing.
        int[] saved = dispose == 3 ? canvas.clone() : null;

        // 隔行扫描的四遍: 起始行和步长
        int[] passStart = {0, 4, 2, 1};
        int[] passStep = {8, 8, 4, 2};
        int pass = 0;
        int line = 0;
        for (int i = 0; i < ih; i++) {
            int row = i;
            if (interlace) {
                // Skips passes that have no rows left. With ih = 5, decoded lines i = 0..4 land on
                // rows 0, 4, 2, 1, 3.
                while (line >= ih && pass < 3) {
                    pass++;
                    line = passStart[pass];
                }
                row = line;
                line += passStep[pass];
            }
            int y = iy + row;
            // Rows below the logical screen are dropped, and the loop condition below drops
            // columns to its right.
            if (y >= height) {
                continue;
            }
            for (int j = 0; j < iw && ix + j < width; j++) {
                int index = pixels[i * iw + j] & 0xFF;
                // Transparent and out-of-table indexes leave the canvas pixel unchanged, so the
                // frame beneath shows through.
                if ((transparency && index == transIndex) || index >= colors.length) {
                    continue;
                }
                canvas[y * width + ix + j] = colors[index];
            }
        }
        // The bitmap covers the whole logical screen, not just this image's rectangle.
        Bitmap image = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
        frames.add(new GifFrame(image, delay));

        // 按处置方式准备下一帧的画布
        if (dispose == 2) {
            for (int y = iy; y < iy + ih && y < height; y++) {
                for (int x = ix; x < ix + iw && x < width; x++) {
                    canvas[y * width + x] = 0;
                }
            }
        } else if (dispose == 3) {
            canvas = saved;
        }
        // Back to defaults, so an image without its own graphic control gets no transparency and
        // 100 ms.
        dispose = 0;
        transparency = false;
        delay = DEFAULT_DELAY;
    }

    /** LZW解码, 返回count个颜色索引(数据不足时其余为0) */
    private byte[] decodeImageData(int count) throws IOException {
        // Zero-filled, so pixels the data does not reach stay index 0.
        byte[] pixels = new byte[count];
        int dataSize = readByte();
        // The minimum code size must be 1 to 11, so codes never grow past 12 bits and fit the
        // 4096-entry table.
        if (dataSize < 1 || dataSize > 11) {
            status = STATUS_FORMAT_ERROR;
            return pixels;
        }
        // For dataSize 8: clear is 256, end is 257, the first free code is 258, and codes start at
        // 9 bits with mask 511.
        int clear = 1 << dataSize;
        int end = clear + 1;
        int available = clear + 2;//下一个可用的编码
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int old = -1;//上一个编码, -1表示刚清除
        int first = 0;//上一串的首个索引
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        // Root codes stand for one colour index each.
        for (int c = 0; c < clear && c < MAX_CODES; c++) {
            suffix[c] = (byte) c;
        }
        // datum/bits: 未用完的位; left/pos: 当前数据块剩余字节和读取位置; top: 栈顶; pi: 已输出像素数
        int datum = 0, bits = 0, left = 0, pos = 0, top = 0, pi = 0;
        boolean ended = false;//已读到块结束符
        while (pi < count) {
            // A new code is read only once the stack is empty; each pass of the loop writes one
            // pixel.
            if (top == 0) {
                if (bits < codeSize) {
                    if (left == 0) {
                        left = readBlock();
                        pos = 0;
                        if (left == 0) {
                            ended = true;
                            break;
                        }
                    }
                    // GIF packs codes from the least significant bit, so each new byte goes above
                    // the bits already held.
                    datum |= (block[pos++] & 0xFF) << bits;
                    bits += 8;
                    left--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A clear code goes back to the root table and the starting code width.
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    old = -1;
                    continue;
                }
                // The end code, or a code beyond the next free one, stops decoding; pixels not
                // reached stay 0.
                if (code == end || code > available) {
                    break;
                }
                // The first code after a clear is always a root, so it is output as is and becomes
                // the previous string.
                if (old == -1) {
                    stack[top++] = suffix[code];
                    old = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code not yet in the table stands for the previous string plus that string's
                // first index, so first is pushed and decoding goes on from old.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = old;
                }
                // Follows the prefix chain down to a root, pushing suffixes last-first; popping
                // the stack then gives them in order.
                while (code > end) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xFF;
                stack[top++] = (byte) first;
                // When the table is full at 4096, no more entries are added and the width stays at
                // 12 bits.
                if (available < MAX_CODES) {
                    prefix[available] = (short) old;
                    suffix[available] = (byte) first;
                    available++;
                    // The width grows when the next free code reaches a power of two: at 9 bits
                    // (mask 511), available 512 gives 512 & 511 = 0, so codes become 10 bits.
                    if ((available & codeMask) == 0 && available < MAX_CODES) {
                        codeSize++;
                        codeMask = (1 << codeSize) - 1;
                    }
                }
                old = inCode;
            }
            pixels[pi++] = stack[--top];
        }
        // When decoding stopped before the block terminator, the rest of the sub-blocks are
        // skipped so the next read starts on the next block.
        if (!ended) {
            skipBlocks();
        }
        return pixels;
    }

    private int[] readColorTable(int size) throws IOException {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            // Every palette colour is opaque (alpha 0xFF); transparency is handled by skipping
            // pixels instead.
            table[i] = 0xFF000000 | (readByte() << 16) | (readByte() << 8) | readByte();//按r, g, b顺序读取
        }
        return table;
    }

    /** 读取一个数据子块到block, 返回其长度(0为块结束符) */
    private int readBlock() throws IOException {
        int size = readByte();
        int n = 0;
        while (n < size) {
            // A single read may return fewer bytes than asked, so it loops until the whole
            // sub-block is in.
            int r = in.read(block, n, size - n);
            if (r < 0) {
                throw new EOFException();
            }
            n += r;
        }
        return size;
    }

    /** 跳过数据子块直到块结束符 */
    private void skipBlocks() throws IOException {
        while (readBlock() > 0) {
            // 内容不需要
        }
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private int readShort() throws IOException {
        // GIF stores 16-bit values little-endian: low byte first.
        return readByte() | (readByte() << 8);
    }
}
