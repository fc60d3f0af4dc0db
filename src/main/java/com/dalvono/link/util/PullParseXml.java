/*
 * Reads a key/value XML document from a stream into a VideoInfo, where each key element names a
 * field and a following string or integer element holds its value. The parser walks events until
 * the document ends. A key element's text is kept in eventkey, and later start tags are matched
 * against it. Any parse, number or I/O error is printed and ends the walk, and the VideoInfo is
 * returned with whatever fields were already set. The stream is not closed here.
 */
package com.dalvono.link.util;

import com.dalvono.link.bean.VideoInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullParseXml {

    public static VideoInfo PullParseXML(InputStream inputStream) {
        VideoInfo videoInfo = new VideoInfo();
        String eventkey = null;
        XmlPullParser pullParser;
        try {
            pullParser = XmlPullParserFactory.newInstance().newPullParser();
            // 设置要解析的 XML 内存和 编码方式
            pullParser.setInput(inputStream, "UTF-8");
            // 获得事件类型
            int eventType = pullParser.getEventType();
            // 如果事件类型没有到 文档结束 就一直解析
            try {
                // eventkey lasts until the next key element, so every matching value tag after a
                // key, not just the first, is written into that field.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagName = pullParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("key".equals(tagName)) {
                                // nextText leaves the parser on the key's end tag. Its tagName
                                // "key" then falls through the checks below without matching any
                                // value tag.
                                eventkey = pullParser.nextText();
                            }
                            // Each known key takes only its own value type: a string tag for
                            // category, state, vdlist, reason and packagename, and an integer tag
                            // for sessionID, Duration, vdnumber, Position, volumemax and
                            // currentvolume. A tag of the other type is skipped by the break.
                            if ("category".equals(eventkey)) {
                                if ("string".equals(tagName)) {
                                    videoInfo.setCategory(pullParser.nextText());
                                }
                                break;
                            }
                            if ("sessionID".equals(eventkey)) {
                                if ("integer".equals(tagName)) {
                                    // Integer.valueOf throws NumberFormatException on text that is
                                    // not a number, such as an empty integer element, and that
                                    // ends parsing at the outer catch.
                                    videoInfo.setSessionID(Integer.valueOf(pullParser.nextText()));
                                }
                                break;
                            }
                            if ("state".equals(eventkey)) {
                                if ("string".equals(tagName)) {
                                    videoInfo.setState(pullParser.nextText());
                                }
                                break;
                            }
                            if ("Duration".equals(eventkey)) {
                                if ("integer".equals(tagName)) {
                                    videoInfo.setDuration(Integer.valueOf(pullParser
                                            .nextText()));
                                }
                                break;
                            }
                            if ("vdlist".equals(eventkey)) {
                                if ("string".equals(tagName)) {
                                    videoInfo.setVdlist(pullParser.nextText());
                                }
                                break;
                            }
                            if ("vdnumber".equals(eventkey)) {
                                if ("integer".equals(tagName)) {
                                    // vdnumber comes from an integer tag but is stored as the raw
                                    // text, with no numeric conversion.
                                    videoInfo.setVdnumber(pullParser.nextText());
                                }
                                break;
                            }
                            if ("Position".equals(eventkey)) {
                                if ("integer".equals(tagName)) {
                                    videoInfo.setPosition(Integer.valueOf(pullParser
                                            .nextText()));
                                }
                                break;
                            }
                            if ("reason".equals(eventkey)) {
                                if ("string".equals(tagName)) {
                                    videoInfo.setReason(pullParser.nextText());
                                }
                                break;
                            }
                            if ("packagename".equals(eventkey)) {
                                if ("string".equals(tagName)) {
                                    videoInfo.setPackagename(pullParser.nextText());
                                }
                                break;
                            }
                            if ("volumemax".equals(eventkey)) {
                                if ("integer".equals(tagName)) {
                                    videoInfo.setVolumemax(Integer.valueOf(pullParser
                                            .nextText()));
                                }
                                break;
                            }
                            if ("currentvolume".equals(eventkey)) {
                                if ("integer".equals(tagName)) {
                                    videoInfo.setCurrentvolume(Integer.valueOf(pullParser
                                            .nextText()));
                                }
                                break;
                            }
                            // Start tags under an unknown or still-null eventkey are ignored.
                            break;
                        default:
                            break;
                    }
                    // next() also steps through text and end tags; only START_TAG events reach the
                    // matching above.
                    eventType = pullParser.next();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return videoInfo;
    }
}
