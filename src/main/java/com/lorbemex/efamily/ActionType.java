package com.lorbemex.efamily;

/**
 * Action read from the third field of an ad line. Names that match none of these become NA.
 */
enum ActionType
{
	NA,//未知
	CALL,//拨号
	SMS,//短信
	EMAIL,//信箱
	WEB//网址
}
