/*
 * Decides whether a package name is on a fixed list by looking it up in a static map that is
 * filled on first use. isMessengerApp first calls initMessengerApps, which fills the map only
 * while it is empty, and then reads the Integer stored for the name. Both methods are synchronized
 * on the class, so the fill and the lookups never interleave across threads. A name counts as a
 * match only when its stored value is 1.
 */
package cn.telmelin.com.telmelin.util;

import java.util.HashMap;

public class MessengerAppList {
	/**
	 * Raw map from package name to an Integer level. It starts empty, and anything put into it
	 * before the first lookup would stop the built-in fill, since that fill only runs on an empty
	 * map.
	 */
	static HashMap messengerApps = new HashMap();

	/**
	 * Returns true only for a listed name whose stored level is 1.
	 */
	public synchronized static boolean isMessengerApp(String packageName) {
		initMessengerApps();
		// The lookup is an exact, case-sensitive string match, so a subpackage of a listed name,
		// or a name that differs only in case, is not found. A null name also gets null back from
		// HashMap and so returns false.
		Integer level = (Integer) messengerApps.get(packageName);
		// An unlisted name gets null here and returns false without any cast.
		if (level == null) {
			return false;
		} else if (level.intValue() == 1) {
			return true;
		}

		return false;
	}

	/**
	 * Public so that callers can fill the map before the first lookup; once any entry exists,
	 * later calls return at once.
	 */
	public synchronized static void initMessengerApps() {
		// The empty check makes the fill a one-time step. Because every put uses the same value, a
		// repeated key would only overwrite itself with 1.
		if (messengerApps.isEmpty()) {
			// Each literal 1 is autoboxed to Integer, which the (Integer) cast in isMessengerApp
			// relies on.
			messengerApps.put("com.facebook.katana", 1);
			messengerApps.put("com.google.android.apps.plus", 1);
			messengerApps.put("com.google.android.gm", 1);
			messengerApps.put("com.google.android.talk", 1);
			messengerApps.put("com.facebook.orca", 1);
			messengerApps.put("com.whatsapp", 1);
			messengerApps.put("com.viber.voip", 1);
			messengerApps.put("com.sgiggle.production", 1);
			messengerApps.put("com.yahoo.mobile.client.android.mail", 1);
			messengerApps.put("com.skype.raider", 1);
			messengerApps.put("com.snapchat.android", 1);
			messengerApps.put("com.instagram.android", 1);
			messengerApps.put("com.twitter.android", 1);
			messengerApps.put("com.tencent.mm", 1);
			messengerApps.put("jp.naver.line.android", 1);
			messengerApps.put("com.kakao.talk", 1);
			messengerApps.put("com.sec.chaton", 1);
			messengerApps.put("kik.android", 1);
			messengerApps.put("com.jb.gosms", 1);
			messengerApps.put("com.vkontakte.android", 1);
			messengerApps.put("com.yahoo.mobile.client.android.im", 1);
			messengerApps.put("com.truecaller", 1);
			messengerApps.put("com.bbm", 1);
			messengerApps.put("com.kakao.story", 1);
			messengerApps.put("com.outlook.Z7", 1);
			messengerApps.put("com.outfit7.tomsmessengerfree", 1);
			messengerApps.put("com.htc.zero", 1);
			messengerApps.put("com.myyearbook.m", 1);
			messengerApps.put("kr.co.tictocplus", 1);
			messengerApps.put("com.bsb.hike", 1);
			messengerApps.put("com.spartancoders.gtok", 1);
			messengerApps.put("org.telegram.messenger", 1);
			messengerApps.put("com.icq.mobile.client", 1);
			messengerApps.put("com.futurebits.instamessage.free", 1);
			messengerApps.put("com.coolots.chaton", 1);
			messengerApps.put("com.nhn.android.band", 1);
			messengerApps.put("com.path", 1);
			messengerApps.put("net.lovoo.android", 1);
			// Keys keep their case exactly as written, so a name with capitals matches only when
			// it is queried with the same capitals.
			messengerApps.put("Uxpp.UC", 1);
			messengerApps.put("com.nhn.android.navercafe", 1);
			messengerApps.put("com.nimbuzz", 1);
			messengerApps.put("com.askfm", 1);
			messengerApps.put("com.skout.android", 1);
			messengerApps.put("com.yahoo.mobile.client.android.imvideo", 1);
			messengerApps.put("com.handcent.nextsms", 1);
			messengerApps.put("com.imo.android.imoim", 1);
			messengerApps.put("com.linkedin.android", 1);
			messengerApps.put("com.bambuser.sociallive", 1);
			messengerApps.put("com.badoo.mobile", 1);
			messengerApps.put("com.rebelvox.voxer", 1);
			messengerApps.put("com.taggedapp", 1);
			messengerApps.put("mobi.androidcloud.app.ptt.client", 1);
			messengerApps.put("com.pinger.textfree", 1);
			messengerApps.put("ru.mail", 1);
			messengerApps.put("ru.mail.mailapp", 1);
			messengerApps.put("com.btb.minihompy", 1);
			messengerApps.put("com.oovoo", 1);
			messengerApps.put("com.talkray.client", 1);
			messengerApps.put("com.loudtalks", 1);
			messengerApps.put("com.zing.zalo", 1);
			messengerApps.put("com.tumblr", 1);
			messengerApps.put("com.beetalk", 1);
			messengerApps.put("ru.ok.android", 1);
			messengerApps.put("com.zoosk.zoosk", 1);
			messengerApps.put("com.glidetalk.glideapp", 1);
			messengerApps.put("com.magicjack", 1);
			messengerApps.put("com.rounds.android", 1);
			messengerApps.put("com.att.android.mobile.attmessages", 1);
			messengerApps.put("com.pof.android", 1);
			messengerApps.put("com.gogii.textplus", 1);
			messengerApps.put("com.heytell", 1);
			messengerApps.put("com.innovatty.instafollow", 1);
			messengerApps.put("com.kakao.group", 1);
			messengerApps.put("com.tencent.mobileqq", 1);
			messengerApps.put("com.google.android.apps.googlevoice", 1);
			messengerApps.put("jp.naver.lineplay.android", 1);
			messengerApps.put("net.daum.android.air", 1);
			messengerApps.put("com.unearby.sayhi", 1);
			messengerApps.put("com.keek", 1);
			messengerApps.put("com.p1.chompsms", 1);
			messengerApps.put("com.fring", 1);
			messengerApps.put("com.sec.penup", 1);
			messengerApps.put("com.textmeinc.textme", 1);
			messengerApps.put("jp.co.nttdocomo.carriermail", 1);
			messengerApps.put("com.perm.kate", 1);
			messengerApps.put("com.verizon.messaging.vzmsgs", 1);
			messengerApps.put("com.revesoft.itelmobiledialer.dialer", 1);
			messengerApps.put("com.enflick.android.TextNow", 1);
			messengerApps.put("com.match.android.matchmobile", 1);
			messengerApps.put("kr.co.vcnc.android.couple", 1);
			messengerApps.put("com.browan.freeppmobile.android", 1);
			messengerApps.put("com.fsp.android.friendlocator", 1);
			messengerApps.put("com.jaumo", 1);
			messengerApps.put("com.palringo.android", 1);
			messengerApps.put("com.FunForMobile.main", 1);
			messengerApps.put("com.grindrapp.android", 1);
			messengerApps.put("com.groupme.android", 1);
			// Keys need not follow the reverse-domain pattern; any string is matched exactly as
			// written.
			messengerApps.put("lifeisbetteron.com", 1);
			messengerApps.put("finarea.MobileVoip", 1);
			messengerApps.put("com.sina.weibo", 1);
			messengerApps.put("net.devking.randomchat.android", 1);
			messengerApps.put("com.camshare.camfrog.android", 1);
			messengerApps.put("com.v.installer", 1);
			messengerApps.put("com.quoord.tapatalkpro.activity", 1);
			messengerApps.put("net.daum.android.cafe", 1);
			messengerApps.put("app.fastfacebook.com", 1);
			messengerApps.put("ru.mail.my", 1);
			messengerApps.put("jp.mixi", 1);
			messengerApps.put("com.topface.topface", 1);
			messengerApps.put("me.dingtone.app.im", 1);
			messengerApps.put("com.minus.android", 1);
			messengerApps.put("com.azarlive.android", 1);
			messengerApps.put("com.imo.android.imoimbeta", 1);
			messengerApps.put("com.pinger.ppa", 1);
			messengerApps.put("com.psynet", 1);
			messengerApps.put("com.okcupid.okcupid", 1);
			messengerApps.put("de.web.mobile.android.mail", 1);
			messengerApps.put("com.yuilop", 1);
			messengerApps.put("com.talkatone.android", 1);
			messengerApps.put("com.nhn.android.blog", 1);
			messengerApps.put("com.tuenti.messenger", 1);
			messengerApps.put("com.discovercircle10", 1);
			messengerApps.put("ru.mamba.client", 1);
			messengerApps.put("com.bluelionmobile.qeep.client.android", 1);
			messengerApps.put("com.chatous.pointblank", 1);
			messengerApps.put("com.sec.chatonforcanada", 1);
			messengerApps.put("com.waplog.social", 1);
			messengerApps.put("com.instanza.cocovoice", 1);
			messengerApps.put("com.jnj.mocospace.android", 1);
			messengerApps.put("com.twidroid", 1);
			messengerApps.put("com.foursquare.robin", 1);
			messengerApps.put("com.twoo", 1);
			messengerApps.put("de.gmx.mobile.android.mail", 1);
			messengerApps.put("drug.vokrug", 1);
			messengerApps.put("com.ebuddy.android.xms", 1);
			messengerApps.put("com.mico", 1);
			messengerApps.put("com.adn37.omegleclientlite", 1);
			messengerApps.put("com.contapps.android", 1);
			messengerApps.put("com.kiwiple.ovjet", 1);
			messengerApps.put("jp.gree.android.app", 1);
			messengerApps.put("com.fsck.k9", 1);
			messengerApps.put("uk.co.senab.blueNotifyFree", 1);
			messengerApps.put("com.textra", 1);
			messengerApps.put("com.seesmic", 1);
			messengerApps.put("com.tencent.hd.qq", 1);
			messengerApps.put("com.paltalk.chat.android", 1);
			messengerApps.put("com.shaadi.android", 1);
			messengerApps.put("com.mediafriends.chime", 1);
			messengerApps.put("com.pansi.msg", 1);
			messengerApps.put("net.idt.um.android.bossrevapp", 1);
			messengerApps.put("com.c2call.app.android.friendcaller", 1);
			messengerApps.put("com.ThumbFly.FastestSms", 1);
			messengerApps.put("com.co_mm", 1);
			messengerApps.put("com.gtomato.talkbox", 1);
			messengerApps.put("im.twogo.godroid", 1);
			messengerApps.put("com.meetup", 1);
			messengerApps.put("com.projectgoth", 1);
			messengerApps.put("com.skymobius.vtok", 1);
			messengerApps.put("com.quora.android", 1);
			messengerApps.put("com.aol.mobile.aim", 1);
			messengerApps.put("com.immomo.momo", 1);
			messengerApps.put("com.datingflirty", 1);
			messengerApps.put("com.liquable.nemo", 1);
			messengerApps.put("com.appspot.scruffapp", 1);
			messengerApps.put("com.littleinc.MessageMe", 1);
			messengerApps.put("com.fbchat", 1);
			messengerApps.put("com.rebtel.android", 1);
			messengerApps.put("com.boyahoy.android", 1);
			messengerApps.put("sh.whisper", 1);
			messengerApps.put("com.banjo.android", 1);
			messengerApps.put("com.rei.lolchatads", 1);
			messengerApps.put("com.moplus.gvphone", 1);
			messengerApps.put("ru.mobstudio.andgalaxy", 1);
			messengerApps.put("com.moplus.moplusapp", 1);
			messengerApps.put("io.avocado.android", 1);
			messengerApps.put("com.twentyfoursms", 1);
			messengerApps.put("com.jacklee.wadual", 1);
			messengerApps.put("ironroad.vms", 1);
			messengerApps.put("com.foba.omegle", 1);
			messengerApps.put("com.forfone.sip", 1);
			messengerApps.put("com.hi5.app", 1);
			messengerApps.put("com.maildroid", 1);
			messengerApps.put("com.itonline.anastasiadate", 1);
			messengerApps.put("com.wephoneapp", 1);
			messengerApps.put("com.power.videocallingfree", 1);
			messengerApps.put("com.tencent.mobileqqi", 1);
			messengerApps.put("com.tenthbit.juliet", 1);
			messengerApps.put("jp.r246.twicca", 1);
			messengerApps.put("com.appspot.swisscodemonkeys.livechat", 1);
			messengerApps.put("air.com.roulette.LiveChatRoulette", 1);
			messengerApps.put("com.wicall", 1);
			messengerApps.put("de.shapeservices.impluslite", 1);
			messengerApps.put("com.mysms.android.sms", 1);
			messengerApps.put("com.enflick.android.ping", 1);
			messengerApps.put("simsimi.eclair", 1);
			messengerApps.put("com.briniclemobile.dontalk2", 1);
			messengerApps.put("air.com.tinychat.mobile", 1);
			messengerApps.put("com.airg", 1);
			messengerApps.put("com.vinetree.gametalktalk2", 1);
			messengerApps.put("com.asus.email", 1);
			messengerApps.put("younow.live", 1);
			messengerApps.put("com.spartanbits.gochat.yahoomessenger", 1);
			messengerApps.put("jp.yyc.app.official", 1);
			messengerApps.put("net.brunomendola.android.fbchatdroid", 1);
			messengerApps.put("emotion.onekm", 1);
			messengerApps.put("com.contapps.android.messaging", 1);
			messengerApps.put("com.sspgr.fo3assist", 1);
			messengerApps.put("com.abarakat.masegat", 1);
			messengerApps.put("newapp.picture.test", 1);
			// A key and a longer key that shares its prefix are separate entries, and listing one
			// never matches the other, so each variant needs its own line.
			messengerApps.put("com.jb.gosms.es", 1);
			messengerApps.put("com.vingle.android", 1);
			messengerApps.put("us.findfriends.wechat", 1);
			messengerApps.put("com.shots.android", 1);
			messengerApps.put("org.telegram.messenger.erick", 1);
			messengerApps.put("com.asapchat.android", 1);
			messengerApps.put("co.bridgecall", 1);
			messengerApps.put("fr.LevelMatchCity", 1);
			messengerApps.put("ly.secret.android", 1);
			messengerApps.put("com.path.paperboy", 1);
			messengerApps.put("org.wordpress.android", 1);
			messengerApps.put("com.toktumi.line2", 1);
			messengerApps.put("com.takefriend.android", 1);
			messengerApps.put("kr.noti.catchsecretsms", 1);
			messengerApps.put("com.igg.android.im", 1);
			messengerApps.put("pl.gadugadu", 1);
			messengerApps.put("com.taptrip", 1);
			messengerApps.put("com.mxit.android", 1);
			messengerApps.put("yudo.work.saitosan", 1);
			messengerApps.put("com.pioong", 1);
			messengerApps.put("com.yik.yak", 1);
			messengerApps.put("com.areyouinterested.android", 1);
			messengerApps.put("hn.mayak", 1);
			messengerApps.put("com.orange.mail.fr", 1);
			messengerApps.put("com.kakao.place", 1);
			messengerApps.put("com.vonage.TimeToCall", 1);
			messengerApps.put("com.chatimity.android.chatimity", 1);
			messengerApps.put("com.gentaycom.nanu", 1);
			messengerApps.put("ru.mail.love", 1);
			messengerApps.put("de.avm.android.fritzapp", 1);
			// After this last put the map is non-empty, so later calls skip the whole block.
			messengerApps.put("com.chatous.chatous", 1);
		}
	}
}
