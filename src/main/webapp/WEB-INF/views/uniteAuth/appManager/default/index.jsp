<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>应用管理</title></head>
<body>
<h3>应用管理</h3>
<p>
    应用名称 <input id="appName">
    <button onclick="load(1)">查询</button>
    <a href="toAll.do">新增应用</a>
</p>
<table border="1" cellpadding="4">
    <thead>
    <tr><th>应用名称</th><th>包名</th><th>应用类型</th><th>状态</th><th>创建时间</th><th>操作</th></tr>
    </thead>
    <tbody id="rows"></tbody>
</table>
<p>
    <button onclick="load(page - 1)">上一页</button>
    <span id="pageInfo"></span>
    <button onclick="load(page + 1)">下一页</button>
</p>
<script>
    var page = 1, rows = 10, pages = 1;

    function cell(value) {
        var td = document.createElement('td');
        td.textContent = value == null ? '' : value;
        return td.outerHTML;
    }

    function load(p) {
        if (p < 1 || p > pages) {
            return;
        }
        var name = encodeURIComponent(document.getElementById('appName').value);
        fetch('query.do?page=' + p + '&rows=' + rows + '&appName=' + name)
            .then(function (r) { return r.json(); })
            .then(function (data) {
                page = p;
                pages = Math.max(1, Math.ceil(data.total / rows));
                var html = '';
                data.rows.forEach(function (a) {
                    html += '<tr>' + cell(a.appName) + cell(a.packageName) + cell(a.typeName) + cell(a.statusName)
                        + cell(a.createTimeShow)
                        + '<td><a href="appInfo.do?id=' + a.id + '">查看</a> '
                        + '<a href="download.do?id=' + a.id + '">下载授权文件</a> '
                        + '<a href="#" onclick="del(' + a.id + ');return false;">删除</a></td></tr>';
                });
                document.getElementById('rows').innerHTML = html;
                document.getElementById('pageInfo').textContent = '第 ' + page + ' / ' + pages + ' 页，共 ' + data.total + ' 条';
            });
    }

    function del(id) {
        if (!confirm('确定删除该应用？')) {
            return;
        }
        fetch('delete.do?id=' + id)
            .then(function (r) { return r.json(); })
            .then(function (data) {
                if (data.flag !== '1') {
                    alert('删除失败：' + (data.msg || ''));
                }
                load(1);
            });
    }

    load(1);
</script>
</body>
</html>
