package com.sdk.commplatform;

/**
 * A second proxy service, so that one SDK service can run beside the one in ProxyService.
 */
public class ProxyServicePlusA extends ProxyService {
}
