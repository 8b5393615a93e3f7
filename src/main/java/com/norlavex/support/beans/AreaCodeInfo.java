package com.norlavex.support.beans;

/**
 * Phone area-code entry for Settings.areaCodeInfos. Nothing in the library reads or writes its
 * fields, so it has none.
 */
public class AreaCodeInfo {
}
