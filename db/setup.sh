#!/bin/bash
# Installs MariaDB when missing, starts it when not running, creates the database and user of
# src/main/resources/uniteauth.properties and loads the schema. Safe to run again.
set -e
cd "$(dirname "$0")/.."
prop() { grep "^$1=" src/main/resources/uniteauth.properties | cut -d= -f2-; }
url=$(prop jdbc.url); db=${url##*/}; user=$(prop jdbc.username); pass=$(prop jdbc.password)
if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mysqladmin ping >/dev/null 2>&1 || service mariadb start
mysql -e "CREATE DATABASE IF NOT EXISTS \`$db\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'%' IDENTIFIED BY '$pass';
GRANT ALL ON \`$db\`.* TO '$user'@'%';"
mysql "$db" < db/uniteauth.sql
mysql "$db" < stubs/platform.sql
