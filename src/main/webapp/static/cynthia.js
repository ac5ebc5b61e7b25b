/*
 * The one shared script of the pages: requests, list tables with paging, selection and delete,
 * trees as nested lists, and the main page's menu and tabs.
 */
var cy = (function () {
	function encode(params) {
		var parts = [];
		for (var k in params) {
			var v = params[k];
			if (v === undefined || v === null) continue;
			(v instanceof Array ? v : [v]).forEach(function (one) {
				parts.push(encodeURIComponent(k) + '=' + encodeURIComponent(one));
			});
		}
		return parts.join('&');
	}

	/** sends the request and hands the answer, parsed when it is JSON, to done */
	function request(method, url, params, done) {
		var x = new XMLHttpRequest(), body = encode(params || {});
		if (method === 'GET' && body) url += (url.indexOf('?') < 0 ? '?' : '&') + body;
		x.open(method, url);
		x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded; charset=UTF-8');
		x.onload = function () {
			var data = x.responseText;
			try { data = JSON.parse(data); } catch (e) { /* not JSON */ }
			if (done) done(data, x);
		};
		x.send(method === 'GET' ? null : body);
	}

	function get(url, params, done) { request('GET', url, params, done); }
	function post(url, params, done) { request('POST', url, params, done); }

	/** the named fields of a form as an object; repeated names give arrays */
	function formParams(form) {
		var params = {};
		if (typeof form === 'string') form = document.getElementById(form);
		if (!form) return params;
		new FormData(form).forEach(function (v, k) {
			if (params[k] === undefined) params[k] = v;
			else params[k] = [].concat(params[k], v);
		});
		return params;
	}

	function el(tag, text) {
		var e = document.createElement(tag);
		if (text !== undefined && text !== null) e.textContent = text;
		return e;
	}

	/**
	 * A list table filled from a getListData answer {total, rows}.
	 * opts: url, table (id of a <table>), columns [{field, title, render(row) -> text or node}],
	 * key (field of the row id), rows (page size), form (id of the filter form), checkbox (default true)
	 */
	function Grid(opts) {
		this.opts = opts;
		this.page = 1;
		this.rows = opts.rows || 20;
		this.data = [];
	}
	Grid.prototype.load = function (page) {
		var self = this, params = formParams(this.opts.form);
		this.page = page || this.page;
		params.page = this.page;
		params.rows = this.rows;
		for (var k in (this.opts.params || {})) params[k] = this.opts.params[k];
		get(this.opts.url, params, function (data) { self.render(data); });
		return this;
	};
	Grid.prototype.render = function (data) {
		var self = this, opts = this.opts, table = document.getElementById(opts.table);
		var checkbox = opts.checkbox !== false;
		this.data = data.rows || [];
		this.total = data.total || 0;
		table.innerHTML = '';
		table.className = 'grid';
		var head = el('tr');
		if (checkbox) {
			var all = el('input');
			all.type = 'checkbox';
			all.onclick = function () {
				table.querySelectorAll('input.row-check').forEach(function (c) { c.checked = all.checked; });
			};
			head.appendChild(el('th')).appendChild(all);
		}
		opts.columns.forEach(function (c) { head.appendChild(el('th', c.title)); });
		table.appendChild(el('thead')).appendChild(head);
		var body = table.appendChild(el('tbody'));
		this.data.forEach(function (row) {
			var tr = body.appendChild(el('tr'));
			if (checkbox) {
				var box = el('input');
				box.type = 'checkbox';
				box.className = 'row-check';
				box.value = row[opts.key];
				tr.appendChild(el('td')).appendChild(box);
			}
			opts.columns.forEach(function (c) {
				var value = c.render ? c.render(row) : row[c.field];
				var td = tr.appendChild(el('td'));
				if (value instanceof Node) td.appendChild(value);
				else td.textContent = value === undefined || value === null ? '' : value;
			});
		});
		var pages = Math.max(1, Math.ceil(this.total / this.rows));
		var pager = el('caption');
		pager.className = 'pager';
		pager.style.captionSide = 'bottom';
		[['\u00ab', 1], ['\u2039', this.page - 1], ['\u203a', this.page + 1], ['\u00bb', pages]].forEach(function (p) {
			var a = el('a', p[0]);
			if (p[1] >= 1 && p[1] <= pages && p[1] !== self.page) {
				a.href = 'javascript:void(0)';
				a.onclick = function () { self.load(p[1]); };
			}
			pager.appendChild(a);
		});
		pager.appendChild(el('span', this.page + ' / ' + pages + ' (' + this.total + ')'));
		table.appendChild(pager);
	};
	/** the ids of the checked rows, comma separated */
	Grid.prototype.selectedIds = function () {
		var ids = [];
		document.getElementById(this.opts.table).querySelectorAll('input.row-check:checked').forEach(function (c) { ids.push(c.value); });
		return ids.join(',');
	};
	/** a field of the checked rows, comma separated, for handing a choice to the opener */
	Grid.prototype.selectedValues = function (field) {
		var ids = ',' + this.selectedIds() + ',', key = this.opts.key;
		return this.data.filter(function (row) { return ids.indexOf(',' + row[key] + ',') >= 0; })
			.map(function (row) { return row[field]; }).join(',');
	};
	/** posts the checked ids (prefixed by idsPrefix) to url and reloads, or shows the errors */
	Grid.prototype.remove = function (url, noSelectText, confirmText, idsPrefix) {
		var self = this, ids = this.selectedIds();
		if (!ids) { alert(noSelectText); return; }
		if (confirmText && !confirm(confirmText)) return;
		post(url, { ids: (idsPrefix || '') + ids }, function (r) {
			if (r && r.success === 'false') alert((r.errors || []).join('\n'));
			self.load();
		});
	};

	/**
	 * Builds nested lists from tree nodes into container.
	 * opts: text(node), children (field, default "children"), checkbox(node) -> null for none, or
	 * {name, value, checked}; onclick(node)
	 */
	function tree(container, nodes, opts) {
		if (typeof container === 'string') container = document.getElementById(container);
		container.innerHTML = '';
		container.appendChild(treeList(nodes, opts));
	}
	function treeList(nodes, opts) {
		var ul = el('ul');
		ul.className = 'tree';
		(nodes || []).forEach(function (node) {
			var li = ul.appendChild(el('li')), box = opts.checkbox ? opts.checkbox(node) : null;
			if (box) {
				var input = el('input');
				input.type = 'checkbox';
				input.name = box.name;
				input.value = box.value;
				input.checked = !!box.checked;
				li.appendChild(input);
			}
			var label = li.appendChild(el(opts.onclick ? 'a' : 'span', opts.text(node)));
			if (opts.onclick) {
				label.href = 'javascript:void(0)';
				label.onclick = function () { opts.onclick(node); };
			}
			var children = node[opts.children || 'children'];
			if (children && children.length) li.appendChild(treeList(children, opts));
		});
		return ul;
	}

	return { get: get, post: post, formParams: formParams, Grid: Grid, tree: tree, el: el };
})();

/*
 * The main page's menu: genMenu answers a script literal whose HTML calls $.changeSubNavi and
 * $.addMainTab.
 */
var $ = window.$ || {};
$.menu = [];
$.changeSubNavi = function (naviId) {
	var sub = document.getElementById('subnavi');
	sub.innerHTML = '';
	$.menu.forEach(function (first) {
		if (first.mainnaviId !== naviId) return;
		first.mainnaviChildren.forEach(function (child) {
			sub.appendChild(cy.el('h2', child.childrenName));
			var div = cy.el('div');
			div.innerHTML = child.childrenList;
			sub.appendChild(div);
		});
	});
};
$.addMainTab = function (liId, tabId, title, iconCls, uri) {
	var frames = document.getElementById('tabframes'), tabs = document.getElementById('tabs');
	var frame = document.getElementById('frame_' + tabId);
	if (!frame) {
		frame = frames.appendChild(cy.el('iframe'));
		frame.id = 'frame_' + tabId;
		frame.src = uri;
		var tab = tabs.appendChild(cy.el('span'));
		tab.id = 'tab_' + tabId;
		var open = tab.appendChild(cy.el('button', title));
		open.onclick = function () { $.showTab(tabId); };
		var close = tab.appendChild(cy.el('button', '\u00d7'));
		close.onclick = function () { frames.removeChild(frame); tabs.removeChild(tab); };
	}
	$.showTab(tabId);
};
$.showTab = function (tabId) {
	document.querySelectorAll('#tabframes iframe').forEach(function (f) { f.style.display = f.id === 'frame_' + tabId ? '' : 'none'; });
	document.querySelectorAll('#tabs span').forEach(function (t) { t.firstChild.className = t.id === 'tab_' + tabId ? 'active' : ''; });
};
$.loadMenu = function (url) {
	cy.get(url, {}, function (script) {
		$.menu = eval('(' + script + ')');
		var navi = document.getElementById('mainnavi');
		navi.innerHTML = $.menu.map(function (m) { return m.mainnaviContext; }).join('');
		if ($.menu.length) $.changeSubNavi($.menu[0].mainnaviId);
	});
};
/* the main page's portal: each portlet shows its page, closable ones can be removed */
$.loadPortal = function (url, closeUrl, closeText) {
	cy.get(url, {}, function (portals) {
		var area = document.getElementById('portal');
		(portals || []).forEach(function (p) {
			var box = area.appendChild(cy.el('div'));
			box.className = 'portal';
			var widths = (p.portal.widths || '').split(',');
			(p.portlets || []).forEach(function (portlet, i) {
				var div = box.appendChild(cy.el('div'));
				div.className = 'portlet';
				div.style.width = (widths[i % widths.length] || 100) + '%';
				var title = div.appendChild(cy.el('h2', portlet.portletName));
				if (portlet.closable) {
					var close = title.appendChild(cy.el('button', closeText));
					close.onclick = function () {
						cy.post(closeUrl, { portalId: p.portal.portalId, portletId: portlet.portletId }, function (ok) {
							if (ok === true) box.removeChild(div);
						});
					};
				}
				var frame = div.appendChild(cy.el('iframe'));
				frame.src = portlet.url;
				frame.style.height = (portlet.height || 200) + 'px';
			});
		});
	});
};
