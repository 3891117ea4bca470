package com.daldevik.player;

import com.daldevik.simpleplayer.DecodeType;

public class DecodeSelector {

	/**
	 * 选择解码类型
	 * 
	 * @param data
	 *            播放信息
	 * @param result
	 *            数据结果
	 */
	public DecodeType selectDecodeType(PerVideoData data, PlayResult result) {
		// Always software decoding; neither argument is read.
		return DecodeType.Soft;
	}
}
