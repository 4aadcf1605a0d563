package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Information messages: help centre, notices and media news (理财圈), feedback. */
final class InfoApi {

	private InfoApi() {
	}

	static void register(Map<String, BackendServer.Api> apis) {
		apis.put("searchHelpCenter", InfoApi::searchHelpCenter);
		apis.put("searchLicaiquanLCknow", m -> news(m, "notice", "companyNewsList", m.i("newsid")));
		apis.put("searchCompanyMsg", m -> news(m, "medias", "industryList", m.i("industryid")));
		apis.put("submitFeedback", InfoApi::submitFeedback);
	}

	/** The entries of the infoType category (a non-zero infoId: just that entry). */
	static Map<String, Object> searchHelpCenter(Msg m) {
		List<Store.Help> list = m.store.help.get(m.s("infoType"));
		if (list == null) {
			throw Msg.no("没有该类别的帮助");
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Store.Help h : list) {
			if (m.i("infoId") == 0 || m.i("infoId") == h.id) {
				rows.add(Msg.row("info_id", String.valueOf(h.id), "info_title", h.info_title, "info_content", h.info_content));
			}
		}
		return m.list("infoList", rows);
	}

	/** News of one kind, newest first, paged; a non-zero id asks for that item, which then carries its content. */
	static Map<String, Object> news(Msg m, String kind, String listName, int id) {
		List<Store.News> items = new ArrayList<>(m.store.news);
		items.sort(Comparator.comparingLong((Store.News n) -> n.createTime).reversed());
		List<Map<String, String>> rows = new ArrayList<>();
		for (Store.News n : items) {
			if (n.belong_type.equals(kind) && (id == 0 || id == n.id)) {
				String pic = BackendServer.base() + "/img/" + (n.pic == null ? "none.png?urlpath=null" : n.pic + ".png?urlpath=" + n.pic);
				Map<String, String> row = Msg.row("newsid", String.valueOf(n.id), "id", String.valueOf(n.id),
						"belong_type", n.belong_type, "title", n.title, "newsType", n.newsType,
						"createTime", String.valueOf(n.createTime), "bpicUrl", pic, "spicUrl", pic);
				if (id != 0) {
					row.put("content", n.content);
				}
				rows.add(row);
			}
		}
		if (id != 0 && rows.isEmpty()) {
			throw Msg.no("资讯不存在");
		}
		return m.list(listName, rows);
	}

	static Map<String, Object> submitFeedback(Msg m) {
		Store.User u = m.user();
		if (m.s("content").isEmpty()) {
			throw Msg.no("请输入反馈内容");
		}
		u.feedback.add(m.s("content"));
		return m.ok();
	}
}
