<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增应用</title></head>
<body>
<h3>新增应用</h3>
<form id="appForm" method="post" action="addInfo.do">
    <p>应用名称 <input name="appName" required></p>
    <p>包名 <input name="packageName" required></p>
    <p>证书哈希值 <input name="certHashVal"></p>
    <p>应用类型
        <select name="type">
            <option value="1">android</option>
            <option value="2">windows</option>
            <option value="3">linux</option>
        </select>
    </p>
    <p>适用场景
        <select name="suitStyle">
            <option value="2568">加密存储或安全邮件等</option>
            <option value="2561">即时通信类</option>
            <option value="2562">嵌入式产品</option>
            <option value="2563">即时通信类（支持安全智能薄膜卡）</option>
        </select>
    </p>
    <button type="submit">保存</button>
    <a href="javascript:history.back()">返回</a>
</form>
<p id="result"></p>
<script>
    document.getElementById('appForm').onsubmit = function (e) {
        e.preventDefault();
        fetch('addInfo.do', {method: 'POST', body: new URLSearchParams(new FormData(this))})
            .then(function (r) { return r.json(); })
            .then(function (data) {
                document.getElementById('result').textContent = data.flag === '1' ? '添加成功' : '添加失败';
            });
    };
</script>
</body>
</html>
