package com.bravinix.infrastructure.resources;

import org.springframework.context.support.ReloadableResourceBundleMessageSource;

/**
 * 错误消息资源，ApplicationContextUtil.getMessage 由名为 messageSources 的 bean 取得错误代码对应的文字
 */
public abstract class AbstractMessageResources extends ReloadableResourceBundleMessageSource {

}
