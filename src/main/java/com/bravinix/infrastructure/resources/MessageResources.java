package com.bravinix.infrastructure.resources;

/**
 * 错误消息资源的实现，在 Spring XML 中定义为 bean messageSources，basenames 列出本库及调用者的消息文件
 */
public class MessageResources extends AbstractMessageResources {

}
