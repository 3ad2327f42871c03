// Stand-in for the Baidu Map SDK v2 (not served by any registry): a result kind this stand-in never produces.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
