/*
 * Holds shared static values: a resource path prefix, file-name suffixes for images and ring
 * tones, and a static Spring bean factory slot that starts null.
 */
package com.d3.bi.appcommon.util;

import org.springframework.beans.factory.BeanFactory;

/**
 * Description:系统变量
 */
public class AppConstants {

    public static final String PATH_PREFIX = "http://res.media-host.example/resource"; // 图片路径前缀
    public static final String PATH_SUBFIX_JPG = "128x128.jpg";


    public static final String RING_PATH_SUBFIX_MID = "16mid.mid";
    public static final String RING_PATH_SUBFIX_MP3 = "mp3.mp3";


    /** spring bean容器 */
    public static BeanFactory beanFactory = null;
}
